/*
 * A specification panel component for table diagrams that differs from ProxySpecificationComponent
 * only in its validator. That validator wraps the inherited one in TablePropertyNameValidator, so
 * table-structure column properties are filtered out.
 */
package com.quadalin.diagramtableimpl.specification;

import com.quadalin.annotation.NotApi;
import com.quadalin.magicdraw.ui.dialogs.specifications.panels.ProxySpecificationComponent;
import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

@Deprecated
@NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
public class TableSpecificationComponent
  extends ProxySpecificationComponent
{
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public TableSpecificationComponent(Element element)
  {
    super(element);
  }

  @Override
  @Deprecated
  @NotApi(reason = "No Magic internal source code. This code can be obfuscated and changed on each build.")
  public PropertyNameValidator createValidator()
  {
    // The superclass validator is created first and kept as the delegate, so every name it rejects
    // stays rejected.
    return new TablePropertyNameValidator(super.createValidator());
  }
}
