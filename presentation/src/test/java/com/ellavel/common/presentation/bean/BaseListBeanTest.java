/*
 * Checks that a list bean and a tree bean whose loading throws a BaseException still render, with
 * a null list or root node and isAllChecked false. The test initializes the Factory from
 * src/test/resources and installs a mocked FacesContext with an empty request map. It binds mocked
 * gate and shared beans by name so that the beans' lookups succeed. tearDown clears the
 * FacesContext and then terminates the Factory.
 */
package com.ellavel.common.presentation.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.factory.Factory;
import com.ellavel.common.presentation.dto.DTOObject;
import com.ellavel.common.presentation.dto.DTOTreeNodeObject;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.faces.application.Application;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.junit.After;
import org.junit.Test;

public class BaseListBeanTest {

	private final FacesContext context = mock(FacesContext.class);
	private final Application application = mock(Application.class);

	@Test
	public void aListOrTreeThatFailedToLoadRendersAsNotAllChecked() throws Exception {
		ConfigUtils.setConfigContext(path -> "src/test/resources" + path);
		Factory.initialize("/factory.xml");
		ExternalContext external = mock(ExternalContext.class);
		when(context.getExternalContext()).thenReturn(external);
		when(external.getRequestMap()).thenReturn(new HashMap<String, Object>());
		when(context.getApplication()).thenReturn(application);
		// Each bind makes #{name} resolve to the given mock for this context.
		bind("SharedUtils", mock(SharedUtilsBean.class));
		bind("BaseGate", mock(BaseGateBean.class));
		bind("ListGate", mock(ListGateBean.class));
		setCurrent(context);
		// initList always throws, so getList and isAllChecked must cope with a failed load.
		BaseListBean<DTOObject> bean = new BaseListBean<DTOObject>() {
			protected String getBeanName() {
				return "list";
			}

			protected void initList() throws BaseException {
				throw new BaseException("no connection");
			}
		};

		assertNull(bean.getList());
		assertFalse(bean.isAllChecked());

		// TreeGate is bound before the tree bean is created, which needs it in addition to the
		// beans bound above.
		bind("TreeGate", mock(TreeGateBean.class));
		BaseTreeBean<DTOTreeNodeObject> tree = new BaseTreeBean<DTOTreeNodeObject>() {
			protected String getBeanName() {
				return "tree";
			}

			protected void initTree() throws BaseException {
				throw new BaseException("no connection");
			}
		};
		assertNull(tree.getRootNode());
		assertFalse(tree.isAllChecked());
	}

	@After
	public void tearDown() throws Exception {
		setCurrent(null);
		Factory.terminate();
	}

	/**
	 * createValueBinding is stubbed for each expression string, so several names can be bound on
	 * the one mocked application.
	 */
	private void bind(String name, Object bean) {
		ValueBinding binding = mock(ValueBinding.class);
		when(application.createValueBinding("#{" + name + "}")).thenReturn(binding);
		when(binding.getValue(context)).thenReturn(bean);
	}

	private static void setCurrent(FacesContext context) throws Exception {
		Method set = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
		set.setAccessible(true);
		set.invoke(null, context);
	}
}
