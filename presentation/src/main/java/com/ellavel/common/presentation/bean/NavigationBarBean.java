package com.ellavel.common.presentation.bean;

import com.ellavel.common.presentation.dto.NavigationInfoDTO;
import com.ellavel.common.presentation.resources.GlobalResources;
import com.ellavel.common.web.jsf.shared.JSFHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

/**
 * This class holds all data for the navigation bar that make the user easily
 * navigate among multiple screens.
 */
@SuppressWarnings("serial")
public class NavigationBarBean implements Serializable {
	private static final long serialVersionUID = 1L;

	// constants
	private static String HANDLE_PATH_LISTENER = "navigationBar.handlePath";

	private static String PATH_INDEX_PARAM = "pathIndex";

	// the shared bean
	protected transient SharedUtilsBean sharedUtils = SharedUtilsBean.getInstance();

	// the base gate
	protected transient BaseGateBean baseGate = BaseGateBean.getInstance();

	// the parent/owner bean
	protected transient BaseBean parentBean;

	// holds the navigation data in order from first navigation case to last
	protected List<NavigationInfoDTO> path = new ArrayList<NavigationInfoDTO>();

	// the fields that store the jsp state
	private transient HtmlPanelGroup bar;

	private boolean initialized;

	private transient HtmlInputHidden navigation;

	private transient HtmlInputHidden labelKey;

	/**
	 * @param parentBean
	 *            used to set the parent bean for the current navigation bar
	 *            object where all navigation data will be stored when go to
	 *            next screen
	 */
	public void setParentBean(BaseBean parentBean) {
		this.parentBean = parentBean;
	}

	/**
	 * @return the parent bean
	 */
	public BaseBean getParentBean() {
		return parentBean;
	}

	/**
	 * @param path
	 *            the list to set the value from
	 */
	public void setPath(List<NavigationInfoDTO> path) {
		this.path = path;
	}

	/**
	 * @return a list that contains all screen navigation data
	 */
	public List<NavigationInfoDTO> getPath() {
		return path;
	}

	/**
	 * @param navigation
	 *            the html navigation to be holded by the current bean
	 */
	public void setNavigation(HtmlInputHidden navigation) {
		this.navigation = navigation;

		// Each binding setter calls initialize, because JSF may bind the three components in any
		// order. The bar is built only once all three are present.
		initialize();
	}

	/**
	 * @return the html navigation holded by the current bean
	 */

	public HtmlInputHidden getNavigation() {
		return navigation;
	}

	/**
	 * @param labelKey
	 *            the html labelKey to be holded by the current bean
	 */
	public void setLabelKey(HtmlInputHidden labelKey) {
		this.labelKey = labelKey;

		initialize();
	}

	/**
	 * @return the html label key holded by this bean
	 */
	public HtmlInputHidden getLabelKey() {
		return labelKey;
	}

	/**
	 * @param bar
	 *            the html bar to be holded by the current bean
	 */
	public void setBar(HtmlPanelGroup bar) {
		this.bar = bar;

		initialize();
	}

	/**
	 * @return the bar holded by this bean
	 */
	public HtmlPanelGroup getBar() {
		return bar;
	}

	/**
	 * @param initialized
	 *            the flag to set the value of the 'isInitialized' property
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * @return true if the bar is initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Called when a navigation button for a previous screen is pressed
	 * 
	 * @param e
	 */
	public void handlePath(ActionEvent e) {
		Map<String, UIParameter> params = JSFHelper.getParams(e);

		// The pathIndex parameter must be a decimal index into path.
		handlePath(Integer.parseInt((String) params.get(PATH_INDEX_PARAM).getValue()));
	}

	/**
	 * @return the index of the last path entry
	 */
	public int getLastPathIndex() {
		// This is -1 for an empty path, so back() needs at least one entry.
		return path.size() - 1;
	}

	/**
	 * Go back to the parent bean screen
	 */
	public void back() {
		handlePath(getLastPathIndex());
	}

	/**
	 * Set the next path for this bean navigation bar by creating new
	 * {@link NavigationInfoDTO} object and add it to the current path
	 * 
	 * @param state
	 *            the bean state
	 * @return the next bean path
	 */
	public List<NavigationInfoDTO> getNextPath(Object state) {
		// The list is copied so this bar's path is left unchanged. The entries themselves are
		// shared, not copied. For example, path [A, B] gives [A, B, current].
		List<NavigationInfoDTO> newPath = new ArrayList<NavigationInfoDTO>();

		for (NavigationInfoDTO info : path) {
			newPath.add(info);
		}

		NavigationInfoDTO navigationInfo = new NavigationInfoDTO();
		// The navigation and labelKey inputs must be bound, since their values describe this
		// screen's entry.
		navigationInfo.setBeanName(parentBean.getBeanName());
		navigationInfo.setNavigationCase((String) getNavigation().getValue());
		navigationInfo.setLabelKey((String) getLabelKey().getValue());
		navigationInfo.setState(state);
		navigationInfo.setBusinessMode(JSFHelper.getBusinessMode());

		newPath.add(navigationInfo);

		return newPath;
	}

	/**
	 * Create and initialize the navigation bar
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void initialize() {
		// Children are appended, not replaced, so building is allowed only once.
		if (initialized || navigation == null || labelKey == null || bar == null) {
			return;
		}

		List children = bar.getChildren();

		// The layout is button 0, then a separator and button for each later index, then a
		// separator and the current label. For example, a path of 2 gives: button, separator,
		// button, separator, label.
		if (path.size() > 0) {
			MethodBinding actionListener = BaseGateBean.getListenerBinding(HANDLE_PATH_LISTENER);

			children.add(getNavigationButton(0, actionListener));

			for (int i = 1; i != path.size(); i++) {
				children.add(getNavigationSeparator());
				children.add(getNavigationButton(i, actionListener));
			}

			children.add(getNavigationSeparator());
		}

		children.add(getCurrentNavigation());

		initialized = true;
	}

	private UIComponent getNavigationSeparator() {
		UIOutput output = new UIOutput();
		output.setValue(" " + sharedUtils.getGlobalString(GlobalResources.NAVIGATION_BAR_SEPERATOR) + " ");

		return output;
	}

	@SuppressWarnings("unchecked")
	private UIComponent getNavigationButton(int pathIndex, MethodBinding actionListener) {
		HtmlCommandLink link = new HtmlCommandLink();
		link.setActionListener(actionListener);

		NavigationInfoDTO beanNavigation = path.get(pathIndex);
		String label = sharedUtils.getString(beanNavigation.getLabelKey());
		link.setValue(label);

		UIParameter param = new UIParameter();
		param.setName(PATH_INDEX_PARAM);
		// Stored as a string because handlePath parses it back with Integer.parseInt.
		param.setValue(String.valueOf(pathIndex));
		link.getChildren().add(param);

		return link;
	}

	private UIComponent getCurrentNavigation() {
		UIOutput output = new UIOutput();

		String label = sharedUtils.getString((String) labelKey.getValue());
		output.setValue(label);

		return output;
	}

	/**
	 * Called to handle new bean screen
	 * 
	 * @param pathIndex
	 */
	private void handlePath(int pathIndex) {
		NavigationInfoDTO navigationInfo = path.get(pathIndex);
		BaseBean bean = (BaseBean) JSFHelper.getValue(navigationInfo.getBeanName());

		bean.restoreState(navigationInfo.getState());

		// The target bean at index i receives path entries 0 to i-1 as its trail, appended to
		// whatever its bar already holds; index 0 adds nothing.
		if (pathIndex > 0) {
			NavigationBarBean navigationBar = bean.getNavigationBar();
			List<NavigationInfoDTO> newPath = navigationBar.getPath();

			for (int i = 0; i != pathIndex; i++) {
				newPath.add(path.get(i));
			}
		}

		// The owner bean is notified before the target reacts and before navigation happens.
		parentBean.beforeBeanBackNavigation(pathIndex, bean);

		bean.onBackNavigation();

		JSFHelper.handleNavigation(navigationInfo.getNavigationCase(), navigationInfo.getBusinessMode());
	}
}
