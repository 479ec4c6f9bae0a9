// Stand-in for the host modelling tool's API (report plug-in): the report templates, kept in memory.
package com.quadalin.magicdraw.magicreport.helper;

import com.quadalin.magicdraw.magicreport.ui.bean.TemplateBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TemplateHelper
{
    private static final List<TemplateBean> TEMPLATES = new CopyOnWriteArrayList<>();

    private TemplateHelper()
    {
    }

    public static List<TemplateBean> listTemplates()
    {
        return new ArrayList<>(TEMPLATES);
    }

    // Stores the template, in place of the one of the same category and name.
    public static synchronized void saveTemplate(TemplateBean template) throws IOException
    {
        for (int i = 0; i < TEMPLATES.size(); i++)
        {
            TemplateBean t = TEMPLATES.get(i);
            if (t.getCategory().equals(template.getCategory()) && t.getName().equals(template.getName()))
            {
                TEMPLATES.set(i, template);
                return;
            }
        }
        TEMPLATES.add(template);
    }
}
