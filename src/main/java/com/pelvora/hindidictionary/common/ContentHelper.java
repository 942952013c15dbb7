package com.pelvora.hindidictionary.common;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Generic methods used by classes to pull, parse, and generate content for the views */
public class ContentHelper {

    /**
     * Log tag for parse failures.
     */
    private static final String TAG = "ContentHelper";

    /** Fetches the Hindi translation of a word from the Glosbe API and formats it as HTML
     * @return String The formatted translation, or a not-found message
     *
     * @throws ConnectionHelper.ApiException Throws an exception if the API call fails
     * */
    public static String getGlosbeData(String userWord) throws ConnectionHelper.ApiException {
        // In case we have spaces in our search url, we escape it now.
        String encodedWord = userWord;
        try {
            // The raw word is kept only if encoding throws. UTF-8 is a required charset, so the
            // encode call does not fail for that reason.
            encodedWord = URLEncoder.encode(userWord,"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String glosbeUrl = String.format(C.GLOSBE_API_URL,C.TO_LANG,encodedWord);
        String result = ConnectionHelper.getUrlContent(glosbeUrl);
        // Parse the results as JSON and format them as html for display
        result = parseGlosbeData(result);
        // With no data the parser returns just its two markers "£¬" (length 2). Any found text
        // adds at least "<br>", giving length 6 or more.
        if (result.length() < 5) {
            result = "<center><b>"+ C.toTitleCase(userWord)+" can't be found</b></center>";
        } else {
            // The "¬" marker opens the English section with a Definition heading. The "£" and "~"
            // markers become line breaks.
            result = result.replaceAll("[¬]", "<br><br><b>Definition</b><br>").replaceAll("[£]", "<br>").replaceAll("[~]", "<br>");
        }
        return result;
    }

    /**
     * This helper method parses the json object we get from the Glosbe api
     * It extracts the hindi phrase and the meanings if present
     * @param jString The json string containing the api response
     * @return A string that contains the hindi mapping of keywords
     */
    public static String parseGlosbeData(String jString) {

        // Each section starts with its marker so getGlosbeData can tell whether anything was found
        // and place the headings.
        String eng = "¬";
        String hin = "£";
        JSONArray tuc,meanings;
        try {
            tuc = new JSONObject(jString).getJSONArray("tuc");
            // Each tuc entry is parsed on its own. A missing phrase or meanings array skips only
            // that part of the entry.
            for ( int i = 0; i < tuc.length(); i++ ) {
                String lang, text;
                try {
                    JSONObject phrase = tuc.getJSONObject(i).getJSONObject("phrase");
                    lang = phrase.getString("language");
                    // Prefix tests accept any "hi..." or "en..." language code. Text in other
                    // languages is dropped.
                    if (lang.startsWith("hi")) {
                        hin = hin + phrase.getString("text") + "<br>";
                    } else if (lang.startsWith("en")) {
                        eng = eng + phrase.getString("text") + "<br>";
                    }
                } catch (JSONException e) {
                }
                try {
                    meanings= tuc.getJSONObject(i).getJSONArray("meanings");
                    for ( int j = 0; j < meanings.length(); j++ ) {
                        lang = meanings.getJSONObject(j).getString("language");
                        text = meanings.getJSONObject(j).getString("text");
                        if (lang.startsWith("hi")) {
                            hin = hin + text + "<br>";
                        } else if (lang.startsWith("en")) {
                            eng = eng + text + "<br>";
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } catch (JSONException jse) {
            // Unparseable JSON leaves only the markers, which the caller reports as not found.
            Log.e(TAG, "Couldn't find any data in GlosbeData", jse);
        }
        // Hindi text always comes before English text.
        return (hin + eng);
    }
}
