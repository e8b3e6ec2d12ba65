package ar.com.dorravan.doc24commons.model;

/**
 * One entry of get_videos_home; the controller hands over the first one.
 */
public class Video {
}
