/*
 * A MethodBinding that ignores the context and arguments it is given and returns its stored
 * string, reporting String as its type. It is Serializable with a fixed serialVersionUID.
 */
package com.ellavel.common.web.jsf.shared;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

/**
 * Method binding that always returns a fixed outcome.
 */
public class ConstantMethodBinding extends MethodBinding implements Serializable  {

    private static final long serialVersionUID = 1L;
    private String outcome;

    public ConstantMethodBinding(String outcome) {
        this.outcome = outcome;
    }

    /**
     * Leaves outcome null, so invoke and getExpressionString return null.
     */
    public ConstantMethodBinding() {
    }

    @Override
    public Object invoke(FacesContext facesContext, Object[] parameters) {
        return outcome;
    }

    public Class<?> getType(FacesContext facesContext) {
        return String.class;
    }

    public String getExpressionString() {
        return outcome;
    }

}
