/*
 * Checks that AddEditGateBean.getInstance resolves #{AddEditGate} against the current
 * FacesContext. The test installs a mock FacesContext whose application returns a value binding
 * that yields a known bean, and tearDown clears the current instance afterwards.
 */
package com.ellavel.common.presentation.bean;

import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.After;
import org.junit.Test;

public class AddEditGateBeanTest {

	@Test
	public void getInstanceReturnsTheGateRegisteredAsAddEditGate() throws Exception {
		FacesContext context = mock(FacesContext.class);
		Application application = mock(Application.class);
		ValueBinding binding = mock(ValueBinding.class);
		AddEditGateBean gate = new AddEditGateBean();
		when(context.getApplication()).thenReturn(application);
		when(application.createValueBinding("#{AddEditGate}")).thenReturn(binding);
		when(binding.getValue(context)).thenReturn(gate);
		setCurrent(context);

		assertSame(gate, AddEditGateBean.getInstance());
	}

	@After
	public void tearDown() throws Exception {
		setCurrent(null);
	}

	/**
	 * setCurrentInstance is protected on FacesContext, so the reflective call is needed to set or
	 * clear it.
	 */
	private static void setCurrent(FacesContext context) throws Exception {
		Method set = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
		set.setAccessible(true);
		set.invoke(null, context);
	}
}
