<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
${employeeAddEdit.insureBeanCreated}
<f:view locale="#{SharedUtils.locale}">
<f:loadBundle basename="com.ellavel.jsfbase.csc.msgresources.global" var="globalResources"/>
<f:loadBundle basename="com.ellavel.example.resources.app" var="appResources"/>
<html dir="${globalResources.pageDirection}">
<head>
<title>${appResources.employeeAddEdit}</title>
<%@ include file="header.jspf" %>
</head>
<body>
<h:form id="addEditForm" binding="#{AddEditGate.form}">
  <t:saveState value="#{employeeAddEdit.navigationBar}"/>
  <t:saveState value="#{employeeAddEdit.code}"/>
  <t:saveState value="#{employeeAddEdit.newItem}"/>

  <h:inputHidden id="addMode" binding="#{employeeAddEdit.addMode}" value="#{employeeAddEdit.newItem}"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.navigation}" value="employeeAddEdit"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.labelKey}" value="employeeAddEdit"/>
  <h:panelGroup binding="#{BaseGate.navigationBar.bar}" styleClass="navigationBar"/>

  <h:panelGroup id="operationBar" styleClass="operationBar" rendered="#{OperationBar.pageContainsBar && OperationBar.pageBarRendered}">
    <h:outputText value="#{OperationBar.pageTitle}" styleClass="pageTitle"/>
    <t:panelGrid id="obButtons" binding="#{OperationBar.buttonsContainer}" rendered="#{OperationBar.buttonsRendered}"/>
    <t:jscookMenu id="obMenu" binding="#{OperationBar.menu}" layout="hbr" theme="ThemeOffice" rendered="#{OperationBar.menuRendered}"/>
    <t:panelGroup id="obHidden" binding="#{OperationBar.hiddenContainer}" style="display:none"/>
  </h:panelGroup>

  <h:panelGrid columns="3" styleClass="#{BaseGate.cssInfo.addEditContent}">
    <h:outputLabel for="code" value="#{appResources.employeeCode}"/>
    <h:inputText id="code" value="#{employeeAddEdit.item.dtoCode}" required="true" disabled="#{AddEditGate.editMode}">
      <f:validateLongRange minimum="1"/>
    </h:inputText>
    <h:message for="code" styleClass="messageErr"/>
    <h:outputLabel for="name" value="#{appResources.employeeName}"/>
    <h:inputText id="name" value="#{employeeAddEdit.item.dtoName}" required="true"/>
    <h:message for="name" styleClass="messageErr"/>
    <h:outputLabel for="job" value="#{appResources.employeeJob}"/>
    <h:inputText id="job" value="#{employeeAddEdit.item.jobTitle}"/>
    <h:message for="job" styleClass="messageErr"/>
  </h:panelGrid>

  <script type="text/javascript">
    <h:outputText value="#{BaseGate.initJS}" escape="false"/>
    <h:outputText value="#{BaseGate.startupJS}" escape="false"/>
  </script>
</h:form>
</body>
</html>
</f:view>
