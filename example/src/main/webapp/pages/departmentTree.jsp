<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
${departmentTree.insureBeanCreated}
<f:view locale="#{SharedUtils.locale}">
<f:loadBundle basename="com.ellavel.jsfbase.csc.msgresources.global" var="globalResources"/>
<f:loadBundle basename="com.ellavel.example.resources.app" var="appResources"/>
<html dir="${globalResources.pageDirection}">
<head>
<title>${appResources.departmentsTree}</title>
<%@ include file="header.jspf" %>
</head>
<body>
<h:form id="treeForm" binding="#{TreeGate.form}">
  <t:saveState value="#{departmentTree.navigationBar}"/>
  <t:saveState value="#{departmentTree.pageState}"/>
  <t:saveState value="#{departmentTree.rootNode}"/>
  <t:saveState value="#{departmentTree.selectedCodes}"/>
  <t:saveState value="#{departmentTree.defaultSearchRendered}"/>
  <t:saveState value="#{departmentTree.divInfo}"/>

  <h:inputHidden id="stateChanged" value="#{BaseGate.stateChanged}"/>
  <h:inputHidden id="stateChangedMessage" value="#{BaseGate.stateChangedMessage}"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.navigation}" value="departmentTree"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.labelKey}" value="departmentsTree"/>
  <h:panelGroup binding="#{BaseGate.navigationBar.bar}" styleClass="navigationBar"/>
  <h:outputLink id="employees" value="employeeList.jsf"><h:outputText value="#{appResources.employeesList}"/></h:outputLink>

  <h:panelGroup id="operationBar" styleClass="operationBar" rendered="#{OperationBar.pageContainsBar && OperationBar.pageBarRendered}">
    <h:outputText value="#{OperationBar.pageTitle}" styleClass="pageTitle"/>
    <h:outputText value="#{globalResources.recordsCount}: #{OperationBar.recordsCount}" rendered="#{OperationBar.recordsCountRendered}"/>
    <t:panelGrid id="obButtons" binding="#{OperationBar.buttonsContainer}" rendered="#{OperationBar.buttonsRendered}"/>
    <t:jscookMenu id="obMenu" binding="#{OperationBar.menu}" layout="hbr" theme="ThemeOffice" rendered="#{OperationBar.menuRendered}"/>
    <t:panelGroup id="obHidden" binding="#{OperationBar.hiddenContainer}" style="display:none"/>
  </h:panelGroup>

  <h:panelGroup id="searchDiv" styleClass="#{BaseGate.divInfo.css}" rendered="#{BaseGate.defaultSearchRendered}">
    <h:outputText value="#{BaseGate.divInfo.headerTitle}" styleClass="pageTitle"/>
    <h:outputText value="#{BaseGate.divInfo.contentTitle}"/>
    <h:selectOneMenu id="searchType" value="#{BaseGate.searchType}">
      <f:selectItem itemValue="dtoName" itemLabel="#{appResources.searchByName}"/>
      <f:selectItem itemValue="dtoCode" itemLabel="#{appResources.searchByCode}"/>
    </h:selectOneMenu>
    <h:inputText id="searchQuery" value="#{BaseGate.searchQuery}"/>
    <h:commandButton id="searchGo" value="#{appResources.searchGo}" action="#{BaseGate.search}"/>
    <h:commandButton id="searchClose" value="#{globalResources.cancelButton}" action="#{BaseGate.hideSearchDiv}"/>
  </h:panelGroup>

  <h:panelGroup styleClass="#{BaseGate.cssInfo.treeContent}">
    <t:tree2 id="tree" binding="#{TreeGate.tree}" value="#{TreeGate.rootNode}" var="node" varNodeToggler="t"
             clientSideToggle="false" showRootNode="true">
      <f:facet name="parent">
        <h:panelGroup>
          <h:selectBooleanCheckbox id="nodeCheck" value="#{node.checked}" styleClass="nodeCheck"
                                   onclick="this.parentNode.getElementsByTagName('input')[1].click();"/>
          <h:commandButton id="checkNode" actionListener="#{TreeGate.checkNode}" style="display:none">
            <f:param name="nodeCode" value="#{node.dtoCodesPath}"/>
          </h:commandButton>
          <h:commandLink id="current" value="#{node.dtoName}" styleClass="#{node.dtoCodesPath == TreeGate.currentCodesPath ? 'selectedNode' : 'node'}">
            <t:updateActionListener property="#{TreeGate.currentCodesPath}" value="#{node.dtoCodesPath}"/>
          </h:commandLink>
          <h:outputText id="count" value=" (#{node.subNodesCount})" rendered="#{TreeGate.viewSubNodesCountColumn}"/>
          <h:outputText id="matched" value=" *" rendered="#{node.matched && TreeGate.inSearchMode}" styleClass="matched"/>
        </h:panelGroup>
      </f:facet>
      <f:facet name="leaf">
        <h:panelGroup>
          <h:selectBooleanCheckbox id="leafCheck" value="#{node.checked}" styleClass="nodeCheck"
                                   onclick="this.parentNode.getElementsByTagName('input')[1].click();"/>
          <h:commandButton id="checkLeaf" actionListener="#{TreeGate.checkNode}" style="display:none">
            <f:param name="nodeCode" value="#{node.dtoCodesPath}"/>
          </h:commandButton>
          <h:commandLink id="currentLeaf" value="#{node.dtoName}" styleClass="#{node.dtoCodesPath == TreeGate.currentCodesPath ? 'selectedNode' : 'node'}">
            <t:updateActionListener property="#{TreeGate.currentCodesPath}" value="#{node.dtoCodesPath}"/>
          </h:commandLink>
          <h:outputText id="leafMatched" value=" *" rendered="#{node.matched && TreeGate.inSearchMode}" styleClass="matched"/>
        </h:panelGroup>
      </f:facet>
    </t:tree2>
  </h:panelGroup>

  <script type="text/javascript">
    <h:outputText value="#{BaseGate.initJS}" escape="false"/>
    <h:outputText value="#{BaseGate.startupJS}" escape="false"/>
  </script>
</h:form>
</body>
</html>
</f:view>
