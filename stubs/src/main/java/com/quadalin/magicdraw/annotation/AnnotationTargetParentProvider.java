// Stand-in for the host modelling tool's API: tells the parent and the project of annotation targets of one kind.
package com.quadalin.magicdraw.annotation;

import com.quadalin.magicdraw.core.Project;

public interface AnnotationTargetParentProvider
{
    boolean accept(Object annotationTarget);

    Object getParent(Object annotationTarget);

    Project getProject(Object annotationTarget);

    void cleanup(Project project);
}
