/*
 * Opens the chat screen with the "url" parameter, passed under the extra key "CHAT_CONTENT_KEY".
 * Both execute overloads behave the same way.
 */
package com.jaltetix.jaltetix.component.controller.chat;

import android.content.Intent;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.Action;
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity;

/**
 * Ability to open a chat window from another component
 */
public class Window extends Action{


    public Window(){}

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params) {
            // Null params return before analytics, so nothing is recorded or opened.
            if ( params == null )  return;
            recordAnalytics(params, activity);
            // May be null when "url" is missing. The chat activity is still started with a null
            // extra.
            String url = params.getNullableString( "url" );
            activity.startActivity(new Intent(activity, ChatActivity.class)
                    .putExtra("CHAT_CONTENT_KEY", url));
    }

    @Override
    public void execute(TaRichActivity activity, TaJsonObject params, String teamHomeUrlPath) {
        if(params == null) return;
        recordAnalytics(params, activity);
        String url = params.getNullableString( "url" );
        activity.startActivity(new Intent(activity, ChatActivity.class)
                .putExtra("CHAT_CONTENT_KEY", url));
    }
}
