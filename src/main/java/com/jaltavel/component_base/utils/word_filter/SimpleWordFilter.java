/*
 * Checks text for forbidden characters through one lazily created shared instance, built under
 * double-checked locking on a volatile field.
 */
package com.jaltavel.component_base.utils.word_filter;

public class SimpleWordFilter implements IWordFilter {

    private static volatile SimpleWordFilter INSTANCE;

    private SimpleWordFilter() {}

    public static SimpleWordFilter getInstance(){
        if(INSTANCE==null){
            synchronized (SimpleWordFilter.class){
                if(INSTANCE==null){
                    INSTANCE = new SimpleWordFilter();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean validate(String validateWords) {
        // Returns false if any brace, square bracket, double quote or single quote appears; an
        // empty string passes and null throws NullPointerException.
        return !(validateWords.contains("{")||validateWords.contains("}")
                ||validateWords.contains("[")||validateWords.contains("]")
                ||validateWords.contains("\"")||validateWords.contains("\'"));
    }

}
