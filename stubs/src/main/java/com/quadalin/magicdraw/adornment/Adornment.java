// Stand-in for the host modelling tool's API: how a legend item adorns an element (fill colour and texture).
package com.quadalin.magicdraw.adornment;

import com.quadalin.ui.ResizableIcon;

import java.awt.Color;

import javax.annotation.CheckForNull;

public class Adornment
{
    @CheckForNull
    private final Color fillColor;
    @CheckForNull
    private final ResizableIcon fillTexture;

    public Adornment(@CheckForNull Color fillColor, @CheckForNull ResizableIcon fillTexture)
    {
        this.fillColor = fillColor;
        this.fillTexture = fillTexture;
    }

    @CheckForNull
    public Color getFillColor()
    {
        return fillColor;
    }

    @CheckForNull
    public ResizableIcon getFillTexture()
    {
        return fillTexture;
    }
}
