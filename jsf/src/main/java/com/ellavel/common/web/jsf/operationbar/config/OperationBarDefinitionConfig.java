package com.ellavel.common.web.jsf.operationbar.config;

import com.ellavel.common.exceptions.ConfigException;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Validate;

/**
 * The Class OperationBarDefinitionConfig represents the configuration of a definition/template component in the operation bar
 */
public class OperationBarDefinitionConfig
{
	// error messages that can be thrown as config exception
	private static final String NAME_REQUIRED = "Definition name required";
	// definition name attribute name
	private static final String NAME = "name";

	// definition name
	@Attribute(name = NAME, required = false) private String name;

	// id
	@Attribute(name = "id", required = false) private String id;

	// flag whether the component is separator or not
	@Attribute(name = "separator", required = false) private boolean separator;

	// flag whether the component is ajax or not
	@Attribute(name = "ajax", required = false) private boolean ajax;

	// selection
	@Attribute(name = "selection", required = false) private String selection;

	// selection count
	@Attribute(name = "selectionCount", required = false) private String selectionCount;

	// locking method
	@Attribute(name = "lockingMethod", required = false) private String lockingMethod;

	// onclick
	@Attribute(name = "onclick", required = false) private String onclick;

	// action
	@Attribute(name = "action", required = false) private String action;

	// actionListener
	@Attribute(name = "actionListener", required = false) private String actionListener;

	// disabled
	@Attribute(name = "disabled", required = false) private String disabled;

	// rendered
	@Attribute(name = "rendered", required = false) private String rendered;

	// value
	@Attribute(name = "value", required = false) private String value;

	// param
	@Attribute(name = "param", required = false) private String param;

	// immediate
	@Attribute(name = "immediate", required = false) private String immediate;

	// title
	@Attribute(name = "title", required = false) private String title;

	// binding
	@Attribute(name = "binding", required = false) private String binding;

	// ajaxSingle, applies only to ajax buttons
	@Attribute(name = "ajax_ajaxSingle", required = false) private String ajaxSingle;

	// reRender, applies only to ajax buttons
	@Attribute(name = "ajax_reRender", required = false) private String reRender;

	// onComplete, applies only to ajax buttons
	@Attribute(name = "ajax_oncomplete", required = false) private String oncomplete;

	// ----- button only attributes -----
	// style class
	@Attribute(name = "styleClass", required = false) private String styleClass;

	// disabled style class
	@Attribute(name = "disabledStyleClass", required = false) private String disabledStyleClass;

	// hover style class
	@Attribute(name = "hoverStyleClass", required = false) private String hoverStyleClass;

	// icon
	@Attribute(name = "icon", required = false) private String icon;

	// onblur
	@Attribute(name = "onblur", required = false) private String onblur;

	/**
	 * Gets the value of <b>name</b> attribute
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets the value of <b>id</b> attribute
	 * 
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Checks if is separator.
	 * 
	 * @return true, if is separator
	 */
	public boolean isSeparator()
	{
		return separator;
	}

	/**
	 * Checks if is ajax.
	 * 
	 * @return true, if is ajax
	 */
	public boolean isAjax()
	{
		return ajax;
	}

	/**
	 * Gets the value of <b>selection</b> attribute
	 * 
	 * @return the selection
	 */
	public String getSelection()
	{
		return selection;
	}

	/**
	 * Gets the value of <b>selectionCount</b> attribute
	 * 
	 * @return the selection count
	 */
	public String getSelectionCount()
	{
		return selectionCount;
	}

	/**
	 * Gets the value of <b>lockingMethod</b> attribute
	 * 
	 * @return the locking method
	 */
	public String getLockingMethod()
	{
		return lockingMethod;
	}

	/**
	 * Gets the value of <b>onclick</b> attribute
	 * 
	 * @return the onclick
	 */
	public String getOnclick()
	{
		return onclick;
	}

	/**
	 * Gets the value of <b>action</b> attribute
	 * 
	 * @return the action
	 */
	public String getAction()
	{
		return action;
	}

	/**
	 * Gets the value of <b>actionListener</b> attribute
	 * 
	 * @return the action listener
	 */
	public String getActionListener()
	{
		return actionListener;
	}

	/**
	 * Gets the value of <b>disabled</b> attribute
	 * 
	 * @return the disabled
	 */
	public String getDisabled()
	{
		return disabled;
	}

	/**
	 * Gets the value of <b>rendered</b> attribute
	 * 
	 * @return the rendered
	 */
	public String getRendered()
	{
		return rendered;
	}

	/**
	 * Gets the value of <b>value</b> attribute
	 * 
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Gets the value of <b>param</b> attribute
	 * 
	 * @return the param
	 */
	public String getParam()
	{
		return param;
	}

	/**
	 * Gets the value of <b>immediate</b> attribute
	 * 
	 * @return the immediate
	 */
	public String getImmediate()
	{
		return immediate;
	}

	/**
	 * Gets the value of <b>title</b> attribute
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Gets the value of <b>binding</b> attribute
	 * 
	 * @return the binding
	 */
	public String getBinding()
	{
		return binding;
	}

	/**
	 * Gets the value of <b>ajaxSingle</b> attribute
	 * 
	 * @return the ajax single
	 */
	public String getAjaxSingle()
	{
		return ajaxSingle;
	}

	/**
	 * Gets the value of <b>reRender</b> attribute
	 * 
	 * @return the rerender
	 */
	public String getReRender()
	{
		return reRender;
	}

	/**
	 * Gets the value of <b>oncomplete</b> attribute
	 * 
	 * @return the oncomplete
	 */
	public String getOncomplete()
	{
		return oncomplete;
	}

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
	 * Gets the value of <b>icon</b> attribute
	 * 
	 * @return the icon
	 */
	public String getIcon()
	{
		return icon;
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

	/**
	 * Called after deserialization, used to validate definition configuration
	 */
	@Validate
	private void validate()
	{
		// Trim all attributes to remove leading and trailing spaces
		name = StringUtils.trimToNull(name);
		// The name is trimmed before the test, so a whitespace-only name is rejected as missing.
		// The name is the key that components use to refer to this definition.
		if (name == null)
		{
			// name is mandatory
			OperationBarUtils.throwConfigException(NAME_REQUIRED);
		}

		// Every text attribute is trimmed to null. A blank value in a definition therefore gives a
		// component nothing to inherit: the component field stays null after applyDefinition.
		id = StringUtils.trimToNull(id);
		selection = StringUtils.trimToNull(selection);
		selectionCount = StringUtils.trimToNull(selectionCount);
		lockingMethod = StringUtils.trimToNull(lockingMethod);
		onclick = StringUtils.trimToNull(onclick);
		action = StringUtils.trimToNull(action);
		actionListener = StringUtils.trimToNull(actionListener);

		// This check covers the definition on its own. Components repeat the check after merging,
		// because a component may add the other attribute itself.
		if ((action != null) && (actionListener != null))
		{
			throw new ConfigException("action and actionListener conflict, you can use only one of them");
		}

		disabled = StringUtils.trimToNull(disabled);
		rendered = StringUtils.trimToNull(rendered);
		value = StringUtils.trimToNull(value);
		param = StringUtils.trimToNull(param);
		immediate = StringUtils.trimToNull(immediate);
		title = StringUtils.trimToNull(title);
		binding = StringUtils.trimToNull(binding);
		ajaxSingle = StringUtils.trimToNull(ajaxSingle);
		reRender = StringUtils.trimToNull(reRender);
		oncomplete = StringUtils.trimToNull(oncomplete);
		// The button-only attributes are trimmed here too, so
		// OperationBarButtonConfig.applyDefinition copies null rather than blank text.
		styleClass = StringUtils.trimToNull(styleClass);
		disabledStyleClass = StringUtils.trimToNull(disabledStyleClass);
		hoverStyleClass = StringUtils.trimToNull(hoverStyleClass);
		icon = StringUtils.trimToNull(icon);
		onblur = StringUtils.trimToNull(onblur);
	}
}
