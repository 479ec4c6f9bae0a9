/*
 * Hides table-structure properties from a table diagram's property list by narrowing a delegate
 * check. A name the delegate accepts is still rejected when it matches the column ID of one of the
 * table-structure properties. Three of those properties are rejected only when the diagram's
 * registered table settings lack the feature they configure. The two private helpers find those
 * settings by diagram type through TableSettingsRegistry.
 */
package com.quadalin.diagramtableimpl.specification;

import com.quadalin.annotation.NotApi;
import com.quadalin.diagramtable.TableSettings;
import com.quadalin.diagramtableimpl.TableRowState;
import com.quadalin.diagramtableimpl.TableSettingsRegistry;
import com.quadalin.generictable.GenericTableManager;
import com.quadalin.generictable.GenericTableSettings;
import com.quadalin.magicdraw.uml.BaseElement;
import com.quadalin.magicdraw.uml.DiagramType;
import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Diagram;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class TablePropertyNameValidator
  implements PropertyNameValidator
{
  /**
   * Consulted first on every call; this class can only turn the delegate's true into false, never
   * accept a name the delegate rejects.
   */
  private final PropertyNameValidator delegate;

  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public TablePropertyNameValidator(PropertyNameValidator delegate)
  {
    this.delegate = delegate;
  }

  @Override
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public boolean isValid(String propertyName, BaseElement baseElement)
  {
    boolean isValid = this.delegate.isValid(propertyName, baseElement);

    if (isValid) {
      // Names are compared against column IDs, not raw property names. Five properties are always
      // rejected. rowElementType and typesIncludeSubtypes are rejected unless the settings add an
      // element-type field, and displayMode unless the row settings have a hierarchy. A null
      // propertyName reaching this point throws from equals.
      if ((isColumnProperty(propertyName, "rowElements")) ||

        (isColumnProperty(propertyName, "columnElements")) ||

        (isColumnProperty(propertyName, "hideColumns")) ||

        (isColumnProperty(propertyName, "columnIds")) ||

        (isColumnProperty(propertyName, "sort")) || (

        (isColumnProperty(propertyName, "rowElementType")) && 
        (!hasElementTypeField(baseElement))) || (

        (isColumnProperty(propertyName, "typesIncludeSubtypes")) && 
        (!hasElementTypeField(baseElement))) || (

        (isColumnProperty(propertyName, "displayMode")) && 
        (!supportsDisplayMode(baseElement)))) {
        isValid = false;
      }

    }

    return isValid;
  }

  /**
   * Converts the property name to its column ID through GenericTableManager and compares with
   * equals, so the match is exact and case-sensitive.
   */
  private static boolean isColumnProperty(String propertyName, String columnProperty)
  {
    return propertyName.equals(GenericTableManager.getColumnIDByPropertyName(columnProperty));
  }

  /**
   * Non-diagram elements yield false, so for them rowElementType and typesIncludeSubtypes are
   * always rejected; registered settings that are not GenericTableSettings also yield false.
   */
  private static boolean hasElementTypeField(BaseElement baseElement)
  {
    if ((baseElement instanceof Diagram)) {
      DiagramType diagramType = DiagramType.getDiagramType((Diagram)baseElement);
      TableSettings settings = TableSettingsRegistry.getInstance().getSettings(diagramType.getType());
      return ((settings instanceof GenericTableSettings)) && 
        (((GenericTableSettings)settings).addElementTypeField());
    }
    return false;
  }

  /**
   * Returns false for non-diagram elements, so displayMode is rejected for them; for diagrams the
   * answer is TableRowState.hasHierarchy on the settings registered for the diagram's type.
   */
  private static boolean supportsDisplayMode(BaseElement baseElement)
  {
    if ((baseElement instanceof Diagram)) {
      DiagramType diagramType = DiagramType.getDiagramType((Diagram)baseElement);
      return TableRowState.hasHierarchy(TableSettingsRegistry.getInstance().getSettings(diagramType.getType()));
    }
    return false;
  }
}
