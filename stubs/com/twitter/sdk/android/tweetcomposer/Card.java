// Stand-in for Twitter Kit TweetComposer (com.twitter.sdk.android:tweet-composer) Card: an app card to attach to a tweet.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;

public class Card {
    final Uri imageUri;
    final String appName;
    final String iPhoneId;
    final String googlePlayId;

    Card(Uri imageUri, String appName, String iPhoneId, String googlePlayId) {
        this.imageUri = imageUri;
        this.appName = appName;
        this.iPhoneId = iPhoneId;
        this.googlePlayId = googlePlayId;
    }

    public static class AppCardBuilder {
        private final Context context;
        private Uri imageUri;
        private String iPhoneId;
        private String googlePlayId;

        public AppCardBuilder(Context context) {
            this.context = context;
        }

        public AppCardBuilder imageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public AppCardBuilder iPhoneId(String iPhoneId) {
            this.iPhoneId = iPhoneId;
            return this;
        }

        public AppCardBuilder googlePlayId(String googlePlayId) {
            this.googlePlayId = googlePlayId;
            return this;
        }

        public Card build() {
            if (imageUri == null) {
                throw new IllegalStateException("App Card requires a non-null imageUri");
            }
            if (googlePlayId == null) {
                throw new IllegalStateException("App Card requires a non-null googlePlayId");
            }
            return new Card(imageUri, String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), iPhoneId, googlePlayId);
        }
    }
}
