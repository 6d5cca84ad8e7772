// Stand-in for the StartApp SDK, which is not served here: never fills.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
