/*
 * Operation-bar button whose disabled state, style class, hover scripts and blur handler are
 * worked out on each call from its button config. The config is looked up once by component id in
 * OperationBarBean and then cached. isDisabled combines the component's own flag with the config's
 * selection rule, and the style and mouse handlers branch on that result. Config values are
 * evaluated as expressions, and blank results become null so no empty attribute is rendered.
 */
package com.ellavel.common.web.jsf.operationbar;

import com.ellavel.common.web.jsf.operationbar.config.OperationBarButtonConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import javax.faces.context.FacesContext;

import org.apache.commons.lang3.StringUtils;

public class HtmlCommandButton extends org.apache.myfaces.component.html.ext.HtmlCommandButton {
	private static final String MOUSE_OVER = "onButtonMouseover(this, '%s');";
	private static final String MOUSE_OUT = "onButtonMouseout(this);";
	
	OperationBarButtonConfig _config;
	
	@Override
	public boolean isDisabled() {
		if(super.isDisabled())
			return true;
		
		OperationBarButtonConfig config = getConfig();
		return OperationBarUtils.getSelectionStatus(config.getSelection(),config.getSelectionCount());		
	}
	
	private OperationBarButtonConfig getConfig() {
		if(_config == null)
			_config = OperationBarBean.getInstance().getButtonConfig(getId());
		return _config;
	}
	
	@Override
	public String getStyleClass() {
		OperationBarButtonConfig config = getConfig();
		if(isDisabled())
			return StringUtils.trimToNull(
					(String)JSFHelper.getValueByExp(config.getDisabledStyleClass()));
		else
			return StringUtils.trimToNull(
					(String)JSFHelper.getValueByExp(config.getStyleClass()));
	}	

	@Override
	public String getOnmouseover() {
		if(isDisabled())
			return null;
		
		OperationBarButtonConfig config = getConfig();
		String hoverStyleClass = StringUtils.trimToNull(
				(String)JSFHelper.getValueByExp(config.getHoverStyleClass()));
		if(hoverStyleClass == null)
			return null;
		
		// A hover class of "btnHover" yields onButtonMouseover(this, 'btnHover');.
		return String.format(MOUSE_OVER, hoverStyleClass);
	}	
	
	@Override
	public String getOnmouseout() {
		if(isDisabled())
			return null;
		
		OperationBarButtonConfig config = getConfig();
		String hoverStyleClass = StringUtils.trimToNull(
				(String)JSFHelper.getValueByExp(config.getHoverStyleClass()));
		// The mouseout script is emitted only when a hover class exists, so it stays paired with
		// the mouseover handler.
		if(hoverStyleClass == null)
			return null;
		
		return MOUSE_OUT;
	}	
	
	@Override
	public String getOnblur() {
		OperationBarButtonConfig config = getConfig();
		return StringUtils.trimToNull((String)JSFHelper.getValueByExp(config.getOnblur()));
	}
	
	@Override
	public String getClientId(FacesContext context) {
		// Returns the plain id rather than a container-prefixed client id, so the rendered element
		// id equals the configured button id.
		return super.getId();
	}	
}
