package ar.com.dorravan.doc24commons.model;

/**
 * Reply of check-version: the published version name and, optionally, its build number. A null
 * build means only the name is compared. The keys are the Java names.
 */
public class VersionApp {

    public String version;

    public String build;
}
