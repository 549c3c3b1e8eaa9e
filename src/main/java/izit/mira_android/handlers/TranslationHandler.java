/*
 * Translates message keys into string resources looked up by name in the app's package.
 */
package izit.mira_android.handlers;

import android.content.Context;

import izit.mira_android.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationHandler {
    /**
     * Matches a bracketed run of word characters and captures the name inside; empty brackets
     * match too.
     */
    private final static Pattern KEY_PATTERN = Pattern.compile("\\[(\\w*)\\]");

    public static String translateKey(Context context, String key) {
        // An unknown key gives identifier 0, which getString rejects by throwing.
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }

    public static String translate(Context context, String message) {
        // A message without brackets is treated as a single key.
        if (!message.contains("["))
            return translateKey(context, message);
        // The [nl] marker is replaced before matching, so it is never looked up as a key.
        message = message.replaceAll("\\[nl\\]", Constants.NEWLINE);
        Matcher matcher = KEY_PATTERN.matcher(message);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // quoteReplacement keeps any $ or \ in a translation literal. Example: "[Hello] world"
            // becomes the Hello resource followed by " world".
            matcher.appendReplacement(sb, Matcher.quoteReplacement(translateKey(context, key)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
