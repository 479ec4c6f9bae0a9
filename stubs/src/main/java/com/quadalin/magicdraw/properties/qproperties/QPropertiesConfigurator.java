// Stand-in for the host modelling tool's API: configures the properties an element's specification shows.
package com.quadalin.magicdraw.properties.qproperties;

import com.quadalin.magicdraw.properties.Property;
import com.quadalin.magicdraw.properties.PropertyResourceProvider;
import com.quadalin.magicdraw.uml.PropertyNameValidator;
import com.quadalin.uml2.ext.jmi.smartlistener.SmartListenerConfig;
import com.quadalin.uml2.ext.magicdraw.classes.mdkernel.Element;

import java.util.List;

public interface QPropertiesConfigurator
{
    List getCustomProperties(Element element, PropertyNameValidator validator);

    boolean isForceConfiguration();

    void addListeners(String listenerName, SmartListenerConfig config);

    SmartListenerConfig createSmartListenerConfig(Property property, Element element);

    /**
     * @return the validator of the property names shown, narrowing the given one
     */
    PropertyNameValidator createValidator(PropertyNameValidator validator);

    QPropertiesSetter getQPropertiesSetter();

    boolean isUseForQProperties();

    String getGroup(Property property);

    PropertyResourceProvider getResourceProvider(Property property);

    boolean isModeChangeSupported();

    void dispose();
}
