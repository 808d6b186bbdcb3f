/*
 * Plain holder for help and about texts plus question-and-answer pairs in nested Faq objects.
 */
package org.velreren.android.corejar.model;

public class HelpAndAboutInfo {

    public String about;

    public String usage;

    public String featrues;

    public String contact_me;

    public Faq[] faqs;

    public static class Faq {

        public String question;

        public String answer;

    }

}
