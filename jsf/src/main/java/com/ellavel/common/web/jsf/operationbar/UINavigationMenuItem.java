/*
 * Menu item whose disabled state also follows the selection rule in its config. The config is
 * found once and then cached. A nested item asks its parent item's config for its own id, while a
 * top-level item asks OperationBarBean. The lookup therefore walks down the same tree that the
 * bean built.
 */
package com.ellavel.common.web.jsf.operationbar;

import com.ellavel.common.web.jsf.operationbar.config.OperationBarMenuItemConfig;
import com.ellavel.common.web.jsf.operationbar.config.OperationBarUtils;

import javax.faces.component.UIComponent;

public class UINavigationMenuItem extends org.apache.myfaces.custom.navmenu.UINavigationMenuItem {
	OperationBarMenuItemConfig config;
	
	private OperationBarMenuItemConfig getConfig() {
		if(config == null) {
			UIComponent parent = getParent();
			if(parent!=null && (parent instanceof UINavigationMenuItem))
				config = ((UINavigationMenuItem)parent).getConfig().getConfig(getId());
			else {
				config = OperationBarBean.getInstance().getMenuItemConfig(getId());
			}
		}
		return config;
	}
	
	@Override
	public boolean isItemDisabled() {
		if(super.isDisabled() || super.isItemDisabled())
			return true;
		
		OperationBarMenuItemConfig config = getConfig();
		return OperationBarUtils.getSelectionStatus(config.getSelection(),config.getSelectionCount());
	}

}
