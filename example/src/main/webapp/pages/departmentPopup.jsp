<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%@ include file="popupParams.jspf" %>
<f:view locale="#{SharedUtils.locale}">
<f:loadBundle basename="com.ellavel.jsfbase.csc.msgresources.global" var="globalResources"/>
<f:loadBundle basename="com.ellavel.example.resources.app" var="appResources"/>
<html dir="${globalResources.pageDirection}">
<head>
<title>${appResources.departmentAddEdit}</title>
<%@ include file="header.jspf" %>
</head>
<body>
<h:form id="popupForm" binding="#{departmentPopup.form}">
  <t:saveState value="#{departmentPopup.stateChanged}"/>
  <t:inputHidden id="addMode" forceId="true" binding="#{TreeAddEditGate.addMode}" value="#{requestScope.addMode}"/>
  <t:inputHidden id="code" forceId="true" value="#{requestScope.code}"/>
  <t:inputHidden id="parentCode" forceId="true" value="#{requestScope.parentCode}"/>

  <h:outputText id="error" value="#{TreeAddEditGate.errorMessage}" styleClass="messageErr"/>
  <h:outputText id="saved" value="#{globalResources.savedSuccessfully}" styleClass="messageInfo"
                rendered="#{TreeAddEditGate.savedSuccessfully}"/>
  <h:panelGrid columns="3" styleClass="addEditContent">
    <h:outputLabel for="itemCode" value="#{appResources.departmentCode}"/>
    <h:inputText id="itemCode" value="#{TreeAddEditGate.item.dtoCode}" required="true" disabled="#{empty param.addMode}">
      <f:validateLongRange minimum="1"/>
    </h:inputText>
    <h:message for="itemCode" styleClass="messageErr"/>
    <h:outputLabel for="itemName" value="#{appResources.departmentName}"/>
    <h:inputText id="itemName" value="#{TreeAddEditGate.item.dtoName}" required="true"/>
    <h:message for="itemName" styleClass="messageErr"/>
    <h:outputLabel for="parent" value="#{appResources.parentDepartment}" rendered="#{!empty param.addMode}"/>
    <h:outputText id="parent" value="#{TreeAddEditGate.parentNode.dtoName}" rendered="#{!empty param.addMode}"/>
    <h:outputText value="" rendered="#{!empty param.addMode}"/>
  </h:panelGrid>
  <h:commandButton id="save" value="#{globalResources.saveButton}" action="#{TreeAddEditGate.save}"/>
  <h:commandButton id="addNew" value="#{globalResources.addNewButton}" action="#{TreeAddEditGate.addAndNew}"
                   rendered="#{!empty param.addMode}"/>
  <h:commandButton id="close" value="#{appResources.closeButton}" onclick="#{TreeAddEditGate.closeWindowJS} return false;"/>
</h:form>
</body>
</html>
</f:view>
