// Stand-in for the host modelling tool's API: the tool versions before a given one.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

import com.quadalin.persistence.XmiExporterDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EarlierMagicDrawXmiExporterRange implements XmiExporterRange
{
    private final String version;

    public EarlierMagicDrawXmiExporterRange(String version)
    {
        this.version = version;
    }

    @Override
    public boolean isInRange(XmiExporterDescription exporter)
    {
        return compare(exporter.getVersion(), version) < 0;
    }

    // Compares versions such as "17.0.2", "18.2 beta" and "18.5 SP1": the numbers first, missing ones
    // read as 0; then alpha and beta come before the release, and service packs after it.
    static int compare(String a, String b)
    {
        List<Integer> x = parse(a);
        List<Integer> y = parse(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++)
        {
            int c = Integer.compare(i < x.size() ? x.get(i) : 0, i < y.size() ? y.get(i) : 0);
            if (c != 0)
            {
                return c;
            }
        }
        return 0;
    }

    // The version numbers, with the qualifier put in before its own number: alpha -2, beta -1, release 0, sp 1.
    private static List<Integer> parse(String version)
    {
        String[] parts = version.trim().toLowerCase(Locale.ROOT).split("\\s+", 2);
        List<Integer> numbers = new ArrayList<>();
        for (String n : parts[0].split("\\."))
        {
            numbers.add(n.matches("\\d+") ? Integer.parseInt(n) : 0);
        }
        while (numbers.size() < 3)
        {
            numbers.add(0);
        }
        String qualifier = parts.length > 1 ? parts[1] : "";
        numbers.add(qualifier.startsWith("alpha") ? -2 : qualifier.startsWith("beta") ? -1 : qualifier.startsWith("sp") ? 1 : 0);
        String digits = qualifier.replaceAll("\\D", "");
        numbers.add(digits.isEmpty() ? 0 : Integer.parseInt(digits));
        return numbers;
    }
}
