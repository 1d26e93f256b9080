/*
 * Starts LearnAstrologyArticleNotificationService for every broadcast it receives, without looking
 * at the intent's action or extras.
 */
package com.zalratec.jathakam.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastAstrosageTutorialArticle extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, LearnAstrologyArticleNotificationService.class));
    }

}
