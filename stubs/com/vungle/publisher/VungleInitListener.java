// Stand-in for the Vungle SDK, which is not served here: never has an ad to play.
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
