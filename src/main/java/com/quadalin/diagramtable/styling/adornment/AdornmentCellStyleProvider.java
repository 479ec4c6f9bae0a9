/*
 * Derives cell background and selection colors from the adornment annotations of table cells.
 * getAdornment is the shared entry point, also used by the cell painter. It returns null for a
 * table with no diagram, or a diagram that the adornment validation manager ignores. Otherwise it
 * asks TableCellAnnotationProvider for the cell's adornment-only annotations and picks one
 * adornment by the column's property id. The selection color is the background darkened twice, and
 * no border is given.
 */
package com.quadalin.diagramtable.styling.adornment;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.QPropertyIDProvider;
import com.quadalin.diagramtable.Table;
import com.quadalin.diagramtable.TableManager;
import com.quadalin.diagramtable.annotations.TableCellAnnotationProvider;
import com.quadalin.diagramtable.rows.DiagramTableRow;
import com.quadalin.diagramtable.styling.TableCellStyleProvider;
import com.quadalin.magicdraw.adornment.Adornment;
import com.quadalin.magicdraw.adornment.AdornmentAnnotation;
import com.quadalin.magicdraw.adornment.validation.AdornmentValidationManager;
import com.quadalin.magicdraw.annotation.Annotation;
import com.quadalin.magicdraw.core.Project;
import com.quadalin.magicdraw.properties.ui.jideui.PropertyColumn;
import com.quadalin.magicdraw.uml.symbols.DiagramPresentationElement;

import java.awt.Color;
import java.util.Collection;

import javax.annotation.CheckForNull;
import javax.swing.border.Border;

/**
 * Provides table cell background colors taken from the adornments of the cells.
 *
 * @deprecated No Magic internal source code. This code can be obfuscated and changed on each build.
 */
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
@Deprecated
public class AdornmentCellStyleProvider implements TableCellStyleProvider
{
    /** @deprecated No Magic internal source code. This code can be obfuscated and changed on each build. */
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public AdornmentCellStyleProvider()
    {
    }

    @Override
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public boolean accept(Table table)
    {
        // Every table is accepted; a cell without an adornment gets null from the getters instead.
        return true;
    }

    @Override
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Color getBackground(Table table, DiagramTableRow row, PropertyColumn col)
    {
        Adornment adornment = getAdornment(table, row, col);
        // The fill color of the found adornment is returned as is.
        return adornment == null ? null : adornment.getFillColor();
    }

    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public static Adornment getAdornment(Table table, DiagramTableRow row, PropertyColumn col)
    {
        // For an ignored diagram, no annotations are fetched at all.
        if (!isAdornmentIgnored(table))
        {
            return findAdornment(table, row, col, getPropertyId(col));
        }

        return null;
    }

    /**
     * Columns implementing QPropertyIDProvider supply their own id for matching adorned
     * properties; other columns use getId.
     */
    private static String getPropertyId(PropertyColumn col)
    {
        if (col instanceof QPropertyIDProvider)
        {
            return ((QPropertyIDProvider)col).getQPropertyID();
        }

        return col.getId();
    }

    @CheckForNull
    private static Adornment findAdornment(Table table, DiagramTableRow row, PropertyColumn col, String propertyId)
    {
        Collection<Annotation> annotations =
            TableCellAnnotationProvider.getInstance().getAnnotations(table, row, col, AdornmentAnnotation.ADORNMENTS_ONLY);

        // An empty collection skips the scan; pickAdornment would also give null for it.
        if (!annotations.isEmpty())
            return pickAdornment(annotations, propertyId);

        return null;
    }

    /**
     * Returns the adornment of the annotation adorning the given property, or else of the first annotation
     * without adorned properties.
     */
    @CheckForNull
    private static Adornment pickAdornment(
        Collection<Annotation> annotations, String propertyId)
    {
        // Example: annotations [general G1, adorning x, general G2] with property id y give G1's
        // adornment; with x they give the x adornment, even though G1 comes first.
        AdornmentAnnotation bestSuitedAnnotation = null;
        for (Annotation a : annotations)
        {
            // Annotations of other types are skipped.
            if (a instanceof AdornmentAnnotation)
            {
                AdornmentAnnotation adornmentAnnotation = (AdornmentAnnotation)a;
                if (!adornmentAnnotation.hasAdornedProperties())
                {
                    // Only the first annotation without adorned properties is kept, so later ones
                    // never replace it.
                    if (bestSuitedAnnotation == null)
                        bestSuitedAnnotation = adornmentAnnotation;
                }
                else if (adornmentAnnotation.isAdornedProperty(propertyId))
                {
                    return adornmentAnnotation.getAdornment();
                }
            }
        }

        return bestSuitedAnnotation == null ? null : bestSuitedAnnotation.getAdornment();
    }

    private static boolean isAdornmentIgnored(Table table)
    {
        DiagramPresentationElement diagram = TableManager.getDiagram(table);
        // A table with no diagram counts as ignored, so no adornment and no color apply to it.
        return diagram == null || AdornmentValidationManager.getInstance(Project.getProject(diagram)).isDiagramIgnored(diagram);
    }

    @Override
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Color getSelectionBackground(Table table, DiagramTableRow row, PropertyColumn col)
    {
        Color bg = getBackground(table, row, col);
        // Color.darker scales each RGB channel by 0.7 and truncates, so two calls give about 0.49.
        // For example, 200,100,50 becomes 140,70,35 and then 98,49,24.
        return bg != null ? bg.darker().darker() : null;
    }

    @Override
    @CheckForNull
    @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
    @Deprecated
    public Border getBorder(Table table, DiagramTableRow row, PropertyColumn col)
    {
        // Adornments never set a border; null is returned for every cell.
        return null;
    }
}
