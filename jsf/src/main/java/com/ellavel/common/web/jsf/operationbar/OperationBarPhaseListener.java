/*
 * Before each render-response phase, builds or refreshes the operation-bar components when the
 * current view has a configured bar, so they exist before the page renders.
 */
package com.ellavel.common.web.jsf.operationbar;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class OperationBarPhaseListener implements PhaseListener {
	private static final long serialVersionUID = 1L;

	public void afterPhase(PhaseEvent event) {
	}

	public void beforePhase(PhaseEvent event) {
		OperationBarBean operationBar = OperationBarBean.getInstance();
		if(operationBar.isPageContainsBar())
			operationBar.render();
	}

	public PhaseId getPhaseId() {
		return PhaseId.RENDER_RESPONSE;
	}

}
