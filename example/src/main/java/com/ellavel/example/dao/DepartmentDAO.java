/*
 * Reads DEPARTMENT rows through BaseDAO.select and links them into a tree. loadTree indexes the
 * rows by code, hangs each under the row its parent code names, then walks down from the root to
 * set code paths, name paths and subtree counts. get reads one row, and insert and update write
 * through BaseDAO.update; insert refuses a code that is already taken with the codeExists
 * resource.
 */
package com.ellavel.example.dao;

import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.BaseException;
import com.ellavel.common.presentation.bean.TreeGateBean;
import com.ellavel.example.dto.DepartmentDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the departments as a tree and writes them.
 */
public class DepartmentDAO extends BaseDAO {

	/**
	 * The department without parent, with the others below it by code.
	 */
	public DepartmentDTO loadTree() throws DAOException {
		// Children are added in list order, so ordering by code keeps each parent's children in
		// code order.
		List<DepartmentDTO> departments = select(DepartmentDTO.class, "d", "FROM DEPARTMENT d ORDER BY d.DEPT_CODE");
		Map<String, DepartmentDTO> byCode = new HashMap<String, DepartmentDTO>();
		for (DepartmentDTO department : departments) {
			byCode.put(department.getDtoCode(), department);
		}
		DepartmentDTO root = null;
		for (DepartmentDTO department : departments) {
			// A null or unknown parent code finds no entry in the map, which makes the row a root;
			// if several rows have none, the last one in code order becomes the root.
			DepartmentDTO parent = byCode.get(department.getParentCode());
			if (parent == null) {
				root = department;
			} else {
				parent.addChild(department);
			}
		}
		// An empty table leaves root null, and null is returned.
		if (root != null) {
			completeSubtree(root);
		}
		return root;
	}

	public DepartmentDTO get(String code) throws DAOException {
		List<DepartmentDTO> departments = select(DepartmentDTO.class, "d", "FROM DEPARTMENT d WHERE d.DEPT_CODE = ?", code);
		return departments.isEmpty() ? null : departments.get(0);
	}

	public void insert(DepartmentDTO department) throws BaseException {
		update("INSERT INTO DEPARTMENT (DEPT_NAME, PARENT_CODE, DEPT_CODE) VALUES (?, ?, ?)", "codeExists",
				new Object[] { department.getDtoName(), department.getParentCode(), department.getDtoCode() });
	}

	public void update(DepartmentDTO department) throws BaseException {
		// Only the name is written; the parent code of an existing department is left as it is.
		update("UPDATE DEPARTMENT SET DEPT_NAME = ? WHERE DEPT_CODE = ?", null,
				new Object[] { department.getDtoName(), department.getDtoCode() });
	}

	/**
	 * Sets the paths and the count of all nodes below, which it returns.
	 */
	private int completeSubtree(DepartmentDTO node) {
		// This runs only after every link is made, so each node already has its parent and
		// children when its paths are generated.
		node.setDtoCodesPath(TreeGateBean.generateDtoCodesPath(node));
		node.setDtoNamesPath(TreeGateBean.generateDtoNamesPath(node));
		int count = 0;
		for (DepartmentDTO child : node.getChildren()) {
			// Each child counts as itself plus everything below it. A root whose child A has two
			// children and whose child B has none gets (1+2)+(1+0) = 4.
			count += 1 + completeSubtree(child);
		}
		node.setSubNodesCount(count);
		return count;
	}
}
