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
<title>${appResources.employeeAddEdit}</title>
<%@ include file="header.jspf" %>
</head>
<body>
<h:form id="popupForm" binding="#{employeePopup.form}">
  <t:saveState value="#{employeePopup.stateChanged}"/>
  <t:inputHidden id="addMode" forceId="true" binding="#{AddEditPopupGate.addMode}" value="#{requestScope.addMode}"/>
  <t:inputHidden id="code" forceId="true" value="#{requestScope.code}"/>

  <h:outputText id="error" value="#{AddEditPopupGate.errorMessage}" styleClass="messageErr"/>
  <h:outputText id="saved" value="#{globalResources.savedSuccessfully}" styleClass="messageInfo"
                rendered="#{AddEditPopupGate.savedSuccessfully}"/>
  <h:panelGrid columns="3" styleClass="addEditContent">
    <h:outputLabel for="itemCode" value="#{appResources.employeeCode}"/>
    <h:inputText id="itemCode" value="#{AddEditPopupGate.item.dtoCode}" required="true" disabled="#{empty param.addMode}">
      <f:validateLongRange minimum="1"/>
    </h:inputText>
    <h:message for="itemCode" styleClass="messageErr"/>
    <h:outputLabel for="itemName" value="#{appResources.employeeName}"/>
    <h:inputText id="itemName" value="#{AddEditPopupGate.item.dtoName}" required="true"/>
    <h:message for="itemName" styleClass="messageErr"/>
    <h:outputLabel for="itemJob" value="#{appResources.employeeJob}"/>
    <h:inputText id="itemJob" value="#{AddEditPopupGate.item.jobTitle}"/>
    <h:message for="itemJob" styleClass="messageErr"/>
  </h:panelGrid>
  <h:commandButton id="save" value="#{globalResources.saveButton}" action="#{AddEditPopupGate.save}"/>
  <h:commandButton id="addNew" value="#{globalResources.addNewButton}" action="#{AddEditPopupGate.addAndNew}"
                   rendered="#{!empty param.addMode}"/>
  <h:commandButton id="close" value="#{appResources.closeButton}" onclick="#{PopupGate.closeWindowJS} return false;"/>
</h:form>
</body>
</html>
</f:view>
