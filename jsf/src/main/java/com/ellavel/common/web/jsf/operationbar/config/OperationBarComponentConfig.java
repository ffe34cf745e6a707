package com.ellavel.common.web.jsf.operationbar.config;

import com.ellavel.common.exceptions.ConfigException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.webapp.UIComponentTag;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Validate;

/**
 * The Class OperationBarComponentConfig represents the configuration of a single component in the operation bar
 */
abstract public class OperationBarComponentConfig
{
	// ===========================================================================================================================================
	// error messages that can be thrown as config exception
	// ===========================================================================================================================================

	// if no id is configured
	private static final String ID_REQUIRED = "Component id required";

	// if selection value is invalid
	private static final String INVALID_SELECTION = "Component '%s', Selection value '%s' not valid, It must be 'none' or 'single' or 'multi'";

	// if ajax button has no action/ actionListener
	private static final String NO_ACTION_DEFINED_FOR_AJAX_BUTTON = "Ajax button '%s' must define at least action or actionListener";

	// if definition name used by the component not found in the definitions list
	private static final String DEFINITION_NOT_FOUND = "Component '%s', definition id '%s' not found";

	// ===========================================================================================================================================
	// attributes
	// ===========================================================================================================================================

	// this config component may be defined by a definition from the definitions list
	// any attributes not configured from the config component will check in the referred definition config
	@Attribute(name = "definition", required = false) protected String definition;

	// id
	@Attribute(name = "id", required = false) protected String id;

	// flag whether the component is separator or not
	@Attribute(name = "separator", required = false) protected boolean separator;

	// flag whether the component is ajax or not
	@Attribute(name = "ajax", required = false) protected boolean ajax;

	// selection
	@Attribute(name = "selection", required = false) protected String selection;

	// selection count
	@Attribute(name = "selectionCount", required = false) protected String selectionCount;

	// locking method
	@Attribute(name = "lockingMethod", required = false) private String lockingMethod;

	// onclick, used as onsubmit for ajax components
	@Attribute(name = "onclick", required = false) protected String onclick;

	// action
	@Attribute(name = "action", required = false) protected String action;

	// actionListener
	@Attribute(name = "actionListener", required = false) protected String actionListener;

	// disabled
	@Attribute(name = "disabled", required = false) protected String disabled;

	// rendered
	@Attribute(name = "rendered", required = false) protected String rendered;

	// value
	@Attribute(name = "value", required = false) protected String value;

	// param
	@Attribute(name = "param", required = false) protected String param;

	// immediate
	@Attribute(name = "immediate", required = false) protected String immediate;

	// title
	@Attribute(name = "title", required = false) protected String title;

	// binding
	@Attribute(name = "binding", required = false) protected String binding;

	// ajaxSingle, applies only to ajax buttons
	@Attribute(name = "ajax_ajaxSingle", required = false) protected String ajaxSingle;

	// reRender, applies only to ajax buttons
	@Attribute(name = "ajax_reRender", required = false) protected String reRender;

	// onComplete, applies only to ajax buttons
	@Attribute(name = "ajax_oncomplete", required = false) protected String oncomplete;

	// ===========================================================================================================================================
	// other properties
	// ===========================================================================================================================================

	// attributes map, contains all attributes used by button/ separator JSF component
	// e.g. disabled, rendered, ...etc
	protected Map<String, String> attributesMap;

	// ajax attributes map, contains all attributes used by ajax component tags
	protected Map<String, String> ajaxAttributesMap;

	// ===========================================================================================================================================
	// Getters
	// ===========================================================================================================================================

	/**
	 * Gets the value of <b>definition</b> attribute
	 * 
	 * @return the definition
	 */
	public String getDefinition()
	{
		return definition;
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
	 * Checks if the component is doing any action
	 * 
	 * @return true, if is doing action
	 */
	public boolean isDoingAction()
	{
		// True when any one of the three is set. It reads the current field values, which are
		// trimmed to null and possibly merged from a definition.
		return onclick != null || action != null || actionListener != null;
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
	 * Gets the value of <b>title</b> attribute
	 * 
	 * @return the title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Gets the attributes map, contains all attributes used by button/ separator JSF component
	 * 
	 * @return the attributes map
	 */
	public Map<String, String> getAttributesMap()
	{
		return attributesMap;
	}

	/**
	 * Gets the ajax attributes map, contains all attributes used by ajax component tags
	 * 
	 * @return the ajax attributes map
	 */
	public Map<String, String> getAjaxAttributesMap()
	{
		return ajaxAttributesMap;
	}

	// ===========================================================================================================================================
	// Public methods
	// ===========================================================================================================================================

	/**
	 * Update method, this method will do the following
	 * <ul>
	 * <li>Apply definition if exists
	 * <li>validate mandatory attributes and conflicts
	 * <li>Update all attributes by given bean name and resource name
	 * <li>Initialize <B>attributesMap</b> and <b>ajaxAttributesMap</b>
	 * <li>Build <B>attributesMap</b> and <b>ajaxAttributesMap</b>
	 * <li>Make both maps unmodifiable
	 * </ul>
	 * 
	 * @param beanName
	 *            bean name to be used to replace place holders
	 * @param resourceName
	 *            resource name to be used to replace place holders
	 * @param selectionCountDefaultValue
	 *            selection count default value
	 * @param definitionsMap
	 *            definitions map
	 */
	void update(final String beanName, final String resourceName, final String selectionCountDefaultValue,
			final Map<String, OperationBarDefinitionConfig> definitionsMap)
	{
		// 1. Apply definition if exists
		if (definition != null)
		{
			// Definitions are looked up by their name attribute, not by their id.
			OperationBarDefinitionConfig definitionConfig = definitionsMap.get(definition);
			if (definitionConfig == null)
			{
				OperationBarUtils.throwConfigException(String.format(DEFINITION_NOT_FOUND, id, definition));
			}

			// Merging happens before every check below. Validation and placeholder replacement
			// therefore see the combined component and definition values.
			applyDefinition(definitionConfig);
		}

		// This runs after the merge, so it also catches a component that sets action while its
		// definition sets actionListener, or the reverse.
		if ((action != null) && (actionListener != null))
		{
			throw new ConfigException("action and actionListener conflict, you can use only one of them");
		}

		// 2. validate mandatory attributes and conflicts
		doValidation();

		// 3. Update all attributes by given bean name and resource name
		update(beanName, resourceName, selectionCountDefaultValue);

		// 4. Initialize attributesMap and ajaxAttributesMap
		attributesMap = new HashMap<String, String>();
		// Fresh maps are created on every call. build() and any subclass override must add their
		// entries before the maps are wrapped below.
		ajaxAttributesMap = new HashMap<String, String>();

		// 5. Build attributesMap and ajaxAttributesMap
		build();

		// 6. Make both maps unmodifiable
		attributesMap = Collections.unmodifiableMap(attributesMap);
		// From here on both maps are read-only. Any later put fails with
		// UnsupportedOperationException.
		ajaxAttributesMap = Collections.unmodifiableMap(ajaxAttributesMap);
	}

	// ===========================================================================================================================================
	// Protected Methods
	// ===========================================================================================================================================

	/**
	 * Trim all string fields
	 */
	protected void trim()
	{
		// trimToNull turns empty or whitespace-only text into null. For example, "  " becomes null
		// and " x " becomes "x". Every later step tests for null only.
		definition = StringUtils.trimToNull(definition);
		id = StringUtils.trimToNull(id);
		selection = StringUtils.trimToNull(selection);
		selectionCount = StringUtils.trimToNull(selectionCount);
		lockingMethod = StringUtils.trimToNull(lockingMethod);
		onclick = StringUtils.trimToNull(onclick);
		action = StringUtils.trimToNull(action);
		actionListener = StringUtils.trimToNull(actionListener);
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
	}

	/**
	 * Copy all attributes that equals to <b>null</b> from the given definition config
	 * 
	 * @param definition
	 *            the definition config
	 */
	protected void applyDefinition(final OperationBarDefinitionConfig definition)
	{
		// Only null fields take the definition's value. This method does not copy the separator or
		// ajax flags, so those come from the component's own attributes.
		if (id == null)
		{
			id = definition.getId();
		}

		if (selection == null)
		{
			selection = definition.getSelection();
		}

		if (selectionCount == null)
		{
			selectionCount = definition.getSelectionCount();
		}

		if (lockingMethod == null)
		{
			lockingMethod = definition.getLockingMethod();
		}

		if (onclick == null)
		{
			onclick = definition.getOnclick();
		}

		if (action == null)
		{
			action = definition.getAction();
		}

		if (actionListener == null)
		{
			actionListener = definition.getActionListener();
		}

		if (disabled == null)
		{
			disabled = definition.getDisabled();
		}

		if (rendered == null)
		{
			rendered = definition.getRendered();
		}

		if (value == null)
		{
			value = definition.getValue();
		}

		if (param == null)
		{
			param = definition.getParam();
		}

		if (immediate == null)
		{
			immediate = definition.getImmediate();
		}

		if (title == null)
		{
			title = definition.getTitle();
		}

		if (binding == null)
		{
			binding = definition.getBinding();
		}

		if (ajaxSingle == null)
		{
			ajaxSingle = definition.getAjaxSingle();
		}

		if (reRender == null)
		{
			reRender = definition.getReRender();
		}

		if (oncomplete == null)
		{
			oncomplete = definition.getOncomplete();
		}
	}

	/**
	 * Do validation
	 */
	protected void doValidation()
	{
		// An id is required for every component, separators included. It may come from the
		// definition.
		if (id == null)
		{
			OperationBarUtils.throwConfigException(ID_REQUIRED);
		}

		// Separators return before the selection default is applied, so their selection stays as
		// configured, possibly null.
		if (separator)
		{
			return;
		}

		// A missing selection defaults to "none". Callers after validation can rely on a non-null
		// selection for non-separators.
		if (selection == null)
		{
			// set default value none if not configured
			selection = OperationBarUtils.VALUE_NONE;
		}
		else if (!UIComponentTag.isValueReference(selection) && !selection.equalsIgnoreCase(OperationBarUtils.VALUE_NONE)
				&& !selection.equalsIgnoreCase(OperationBarUtils.SELECTION_VALUE_SINGLE)
				&& !selection.equalsIgnoreCase(OperationBarUtils.SELECTION_VALUE_MULTI))
		{
			// Literal values are matched case-insensitively, so "Single" passes. Value references
			// such as #{...} are accepted without checking what they evaluate to.
			OperationBarUtils.throwConfigException(String.format(INVALID_SELECTION, id, selection));
		}

		if (ajax)
		{
			// For ajax components onclick is sent as onsubmit, so it cannot stand in for a
			// server-side action here.
			if (action == null && actionListener == null)
			{
				OperationBarUtils.throwConfigException(String.format(NO_ACTION_DEFINED_FOR_AJAX_BUTTON, id));
			}
		}
	}

	/**
	 * Replaces all resource place holders present in the attributes values by the corresponding property value from the given resource
	 * 
	 * @param beanName
	 *            bean name to be used to replace place holders
	 * @param resourceName
	 *            resource name to be used to replace bundle place holders
	 * @param selectionCountDefaultValue
	 *            selection count default value
	 */
	protected void update(final String beanName, final String resourceName, final String selectionCountDefaultValue)
	{
		// The manager-level default is used exactly as given. Only a selectionCount configured on
		// the component goes through placeholder replacement.
		if (selectionCount == null)
		{
			selectionCount = selectionCountDefaultValue;
		}
		else
		{
			selectionCount = OperationBarUtils.replaceAttributePlaceHolders(selectionCount, beanName, resourceName);
		}

		lockingMethod = OperationBarUtils.replaceAttributePlaceHolders(lockingMethod, beanName, resourceName);
		// Separators never keep a locking method, even if one was configured or inherited from a
		// definition.
		if (separator)
		{
			lockingMethod = null;
		}

		onclick = OperationBarUtils.replaceAttributePlaceHolders(onclick, beanName, resourceName);

		action = OperationBarUtils.replaceAttributePlaceHolders(action, beanName, resourceName);
		actionListener = OperationBarUtils.replaceAttributePlaceHolders(actionListener, beanName, resourceName);
		disabled = OperationBarUtils.replaceAttributePlaceHolders(disabled, beanName, resourceName);
		rendered = OperationBarUtils.replaceAttributePlaceHolders(rendered, beanName, resourceName);
		value = OperationBarUtils.replaceAttributePlaceHolders(value, beanName, resourceName);
		param = OperationBarUtils.replaceAttributePlaceHolders(param, beanName, resourceName);
		immediate = OperationBarUtils.replaceAttributePlaceHolders(immediate, beanName, resourceName);
		title = OperationBarUtils.replaceAttributePlaceHolders(title, beanName, resourceName);
		binding = OperationBarUtils.replaceAttributePlaceHolders(binding, beanName, resourceName);
		ajaxSingle = OperationBarUtils.replaceAttributePlaceHolders(ajaxSingle, beanName, resourceName);
		reRender = OperationBarUtils.replaceAttributePlaceHolders(reRender, beanName, resourceName);
		oncomplete = OperationBarUtils.replaceAttributePlaceHolders(oncomplete, beanName, resourceName);
	}

	/**
	 * Fills the attributes map and the ajax attributes map with the configured (non null) attributes
	 */
	protected void build()
	{
		// Only non-null attributes are added, so unset ones stay absent from the maps.
		if (disabled != null)
		{
			attributesMap.put("disabled", disabled);
		}

		if (rendered != null)
		{
			attributesMap.put("rendered", rendered);
		}

		if (value != null)
		{
			attributesMap.put("value", value);
		}

		// immediate is the only attribute placed in both maps.
		if (immediate != null)
		{
			attributesMap.put("immediate", immediate);
			ajaxAttributesMap.put("immediate", immediate);
		}

		if (binding != null)
		{
			attributesMap.put("binding", binding);
		}

		// reRender, ajaxSingle and oncomplete go only to the ajax map, whatever the ajax flag is.
		if (reRender != null)
		{
			ajaxAttributesMap.put("reRender", reRender);
		}

		if (ajaxSingle != null)
		{
			ajaxAttributesMap.put("ajaxSingle", ajaxSingle);
		}

		if (oncomplete != null)
		{
			ajaxAttributesMap.put("oncomplete", oncomplete);
		}

		if (onclick != null)
		{
			// The same onclick text becomes onsubmit on the ajax tag for ajax components, or
			// onclick on the plain component otherwise.
			if (ajax)
			{
				ajaxAttributesMap.put("onsubmit", onclick);
			}
			else
			{
				attributesMap.put("onclick", onclick);
			}
		}
	}

	/**
	 * Sets attributesMap and ajaxAttributesMap to null
	 */
	void terminate()
	{
		// After this both map getters return null.
		attributesMap = null;
		ajaxAttributesMap = null;
	}

	/**
	 * Called after deserialization, trims all attributes
	 */
	@Validate
	private void validate()
	{
		// Simple XML calls this @Validate method after deserialization. It only trims, and trim()
		// dispatches to the subclass override. The checks run later, in update.
		trim();
	}
}
