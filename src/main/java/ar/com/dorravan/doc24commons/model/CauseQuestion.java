package ar.com.dorravan.doc24commons.model;

/**
 * A question attached to a consultation's cause (Consultation.getQuestions). Held only in lists;
 * no member is read yet.
 */
public class CauseQuestion {
}
