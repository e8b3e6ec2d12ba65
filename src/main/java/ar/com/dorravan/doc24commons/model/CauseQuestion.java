package ar.com.dorravan.doc24commons.model;

/**
 * A question attached to a consultation's cause (Consultation.getQuestions). Held only in lists.
 */
public class CauseQuestion {
}
