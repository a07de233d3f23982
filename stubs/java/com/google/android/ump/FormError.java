package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (not rebuilt here): FormError, what a consent failure carries. */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
