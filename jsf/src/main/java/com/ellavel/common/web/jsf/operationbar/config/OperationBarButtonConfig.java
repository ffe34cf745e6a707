package com.ellavel.common.web.jsf.operationbar.config;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;

/**
 * The Class OperationBarButtonConfig represents the configuration of a single button component in the operation bar
 */
public class OperationBarButtonConfig extends OperationBarComponentConfig
{
	// ===========================================================================================================================================
	// error messages that can be thrown as config exception
	// ===========================================================================================================================================

	// if no action/actionListener/onclick defined
	private static final String NO_ACTION_DEFINED = "Button '%s' must has an action";

	// default style classes
	// it used in case of separator if it doesn't has any style class
	private static final String DEF_SEP_STYLE_CLASS = "OB_separator";

	// ===========================================================================================================================================
	// attributes
	// ===========================================================================================================================================

	// style class
	@Attribute(name = "styleClass", required = false) private String styleClass;

	// disabled style class
	@Attribute(name = "disabledStyleClass", required = false) protected String disabledStyleClass;

	// hover style class
	@Attribute(name = "hoverStyleClass", required = false) protected String hoverStyleClass;

	// onblur
	@Attribute(name = "onblur", required = false) protected String onblur;

	// ===========================================================================================================================================
	// Getters
	// ===========================================================================================================================================

	/**
	 * Gets the value of <b>styleClass</b> attribute
	 * 
	 * @return the style class
	 */
	public String getStyleClass()
	{
		return styleClass;
	}

	/**
	 * Gets the value of <b>disabledStyleClass</b> attribute
	 * 
	 * @return the disabled style class
	 */
	public String getDisabledStyleClass()
	{
		return disabledStyleClass;
	}

	/**
	 * Gets the value of <b>hoverStyleClass</b> attribute
	 * 
	 * @return the hover style class
	 */
	public String getHoverStyleClass()
	{
		return hoverStyleClass;
	}

	/**
	 * Gets the value of <b>onblur</b> attribute
	 * 
	 * @return the onblur
	 */
	public String getOnblur()
	{
		return onblur;
	}

	// ===========================================================================================================================================
	// Override Methods
	// ===========================================================================================================================================

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellavel.common.web.jsf.operationbar.config.OperationBarComponentConfig#trim()
	 */
	@Override
	protected void trim()
	{
		super.trim();

		// Subclass fields are trimmed after the base fields. Blank or whitespace-only values
		// become null, so applyDefinition treats them as unset and they are never put into the
		// attribute maps.
		styleClass = StringUtils.trimToNull(styleClass);
		disabledStyleClass = StringUtils.trimToNull(disabledStyleClass);
		hoverStyleClass = StringUtils.trimToNull(hoverStyleClass);
		onblur = StringUtils.trimToNull(onblur);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ellavel.common.web.jsf.operationbar.config.OperationBarComponentConfig#applyDefinition(com.ellavel.common.web.jsf.operationbar.config.OperationBarDefinitionConfig
	 * )
	 */
	@Override
	protected void applyDefinition(final OperationBarDefinitionConfig definition)
	{
		// Base fields are filled first. Style classes and onblur are then copied from the
		// definition only where this button left them null, so any value set on the button wins.
		super.applyDefinition(definition);

		if (styleClass == null)
		{
			styleClass = definition.getStyleClass();
		}

		if (disabledStyleClass == null)
		{
			disabledStyleClass = definition.getDisabledStyleClass();
		}

		if (hoverStyleClass == null)
		{
			hoverStyleClass = definition.getHoverStyleClass();
		}

		if (onblur == null)
		{
			onblur = definition.getOnblur();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ellavel.common.web.jsf.operationbar.config.OperationBarComponentConfig#doValidation()
	 */
	@Override
	protected void doValidation()
	{
		super.doValidation();

		// Separators need no action, so they skip the check below. The base checks (required id)
		// have already run for them.
		if (separator)
		{
			return;
		}

		// A non-separator button needs at least one of action, actionListener or onclick. For ajax
		// buttons the base validation has already demanded action or actionListener.
		if (action == null && actionListener == null && onclick == null)
		{
			OperationBarUtils.throwConfigException(String.format(NO_ACTION_DEFINED, id));
		}
	}

	/**
	 * Update method
	 * 
	 * @param beanName
	 *            bean name to be used to replace place holders
	 * @param resourceName
	 *            resource name to be used to replace place holders
	 * @param selectionCountDefaultValue
	 *            selection count default value
	 */
	@Override
	protected void update(final String beanName, final String resourceName, final String selectionCountDefaultValue)
	{
		super.update(beanName, resourceName, selectionCountDefaultValue);

		// The style class is resolved before the separator test. A separator with its own style
		// class therefore keeps it, and only a null result gets the default.
		styleClass = OperationBarUtils.replaceAttributePlaceHolders(styleClass, beanName, resourceName);
		if (separator && styleClass == null)
		{
			// The early return leaves disabledStyleClass, hoverStyleClass and onblur unresolved
			// for a separator that falls back to the default style class.
			styleClass = DEF_SEP_STYLE_CLASS;
			return;
		}

		disabledStyleClass = OperationBarUtils.replaceAttributePlaceHolders(disabledStyleClass, beanName, resourceName);
		hoverStyleClass = OperationBarUtils.replaceAttributePlaceHolders(hoverStyleClass, beanName, resourceName);
		onblur = OperationBarUtils.replaceAttributePlaceHolders(onblur, beanName, resourceName);
	}
}
