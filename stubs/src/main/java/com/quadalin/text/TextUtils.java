// Stand-in for the host modelling tool's API: text helpers.
package com.quadalin.text;

public final class TextUtils
{
    private TextUtils()
    {
    }

    /** The text of an HTML string without its tags and with the common entities decoded; other text as is. */
    public static String toPlainTextIfHtml(String text)
    {
        if (text == null || !text.trim().toLowerCase().startsWith("<html"))
        {
            return text;
        }
        String plain = text.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "");
        return plain.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
                .replace("&amp;", "&").trim();
    }
}
