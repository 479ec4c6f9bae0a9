// Stand-in for the host modelling tool's API (obfuscated name kept): splits pasted text into rows of tab-separated cells.
package com.quadalin.magicdraw.copypaste.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class g
{
    private final List<List<String>> rows = new ArrayList<>();

    // multiline: true when a quoted cell may hold line breaks
    public g(String contents, boolean multiline, c[] options)
    {
        List<c> opts = Arrays.asList(options);
        StringBuilder cell = new StringBuilder();
        List<String> row = new ArrayList<>();
        boolean quoted = false;
        for (int i = 0; i <= contents.length(); i++)
        {
            char ch = i < contents.length() ? contents.charAt(i) : '\n';
            if (ch == '"' && multiline && (quoted || cell.toString().isBlank()))
            {
                // a quote opening a cell (spaces before it dropped) or closing it
                cell.setLength(quoted ? cell.length() : 0);
                quoted = !quoted;
            }
            else if (ch == '\t' && !quoted)
            {
                if (!opts.contains(c.NORMALIZE_TABS) || cell.length() > 0)
                {
                    row.add(clean(cell, opts));
                }
                cell.setLength(0);
            }
            else if (ch == '\n' && !quoted)
            {
                row.add(clean(cell, opts));
                cell.setLength(0);
                if (i < contents.length() || row.size() > 1 || !row.get(0).isEmpty())
                {
                    rows.add(row);
                }
                row = new ArrayList<>();
            }
            else if (ch != '\r')
            {
                cell.append(ch);
            }
        }
    }

    private static String clean(StringBuilder cell, List<c> options)
    {
        String text = cell.toString();
        if (options.contains(c.NORMALIZE_SIMPLE_SPACES))
        {
            text = text.replace('\u00a0', ' ').replaceAll(" {2,}", " ");
        }
        return options.contains(c.TRIM_LINE) ? text.trim() : text;
    }

    @Override
    public String toString()
    {
        return rows.toString();
    }

    // Parse options.
    public enum c
    {
        TRIM_LINE, NORMALIZE_TABS, NORMALIZE_SIMPLE_SPACES
    }
}
