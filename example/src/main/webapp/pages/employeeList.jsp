<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
${employeeList.insureBeanCreated}
<f:view locale="#{SharedUtils.locale}">
<f:loadBundle basename="com.ellavel.jsfbase.csc.msgresources.global" var="globalResources"/>
<f:loadBundle basename="com.ellavel.example.resources.app" var="appResources"/>
<html dir="${globalResources.pageDirection}">
<head>
<title>${appResources.employeesList}</title>
<%@ include file="header.jspf" %>
</head>
<body>
<h:form id="listForm" binding="#{ListGate.form}">
  <t:saveState value="#{employeeList.navigationBar}"/>
  <t:saveState value="#{employeeList.pageState}"/>
  <t:saveState value="#{employeeList.list}"/>
  <t:saveState value="#{employeeList.selectedCodes}"/>
  <t:saveState value="#{employeeList.pageChecked}"/>
  <t:saveState value="#{employeeList.defaultSearchRendered}"/>
  <t:saveState value="#{employeeList.divInfo}"/>

  <h:inputHidden id="stateChanged" value="#{BaseGate.stateChanged}"/>
  <h:inputHidden id="stateChangedMessage" value="#{BaseGate.stateChangedMessage}"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.navigation}" value="employeesList"/>
  <h:inputHidden binding="#{BaseGate.navigationBar.labelKey}" value="employeesList"/>
  <h:panelGroup binding="#{BaseGate.navigationBar.bar}" styleClass="navigationBar"/>
  <h:commandLink id="switchLocale" action="#{employeeList.switchLocale}" value="#{appResources.switchLocale}"/>
  <h:outputLink id="departments" value="departmentTree.jsf"><h:outputText value=" | #{appResources.departmentsTree}"/></h:outputLink>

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

  <h:panelGroup styleClass="#{BaseGate.cssInfo.contentHeader}">
    <t:dataTable id="table" binding="#{ListGate.table}" value="#{ListGate.list}" var="row"
                 rows="#{ListGate.pageRowsCount}" styleClass="#{BaseGate.cssInfo.listContent}">
      <h:column rendered="#{BaseGate.viewCheckedColumn}">
        <f:facet name="header">
          <h:panelGroup>
            <h:selectBooleanCheckbox id="pageCheck" value="#{ListGate.pageChecked}"
                                     onclick="document.getElementById('listForm:checkPage').click();"/>
          </h:panelGroup>
        </f:facet>
        <h:selectBooleanCheckbox id="rowCheck" value="#{row.checked}" styleClass="rowCheck"
                                 onclick="this.parentNode.getElementsByTagName('input')[1].click();"/>
        <h:commandButton id="checkRow" actionListener="#{ListGate.checkRow}" style="display:none">
          <f:param name="rowCode" value="#{row.dtoCode}"/>
        </h:commandButton>
      </h:column>
      <h:column rendered="#{BaseGate.viewCodeColumn}">
        <f:facet name="header"><h:outputText value="#{globalResources.codeLabel}"/></f:facet>
        <h:outputText id="code" value="#{row.dtoCode}"/>
      </h:column>
      <h:column rendered="#{BaseGate.viewNameColumn}">
        <f:facet name="header"><h:outputText value="#{globalResources.nameLabel}"/></f:facet>
        <h:outputText id="name" value="#{row.dtoName}"/>
      </h:column>
      <h:column>
        <f:facet name="header"><h:outputText value="#{appResources.employeeJob}"/></f:facet>
        <h:outputText id="job" value="#{row.jobTitle}"/>
      </h:column>
    </t:dataTable>
    <h:commandButton id="checkPage" action="#{ListGate.checkPage}" style="display:none"/>
    <t:dataScroller id="scroller" for="table" binding="#{ListGate.tableScroller}" paginator="true"
                    paginatorMaxPages="5" styleClass="scroller" renderFacetsIfSinglePage="false">
      <f:facet name="first"><h:outputText value="#{globalResources.scroller_first}"/></f:facet>
      <f:facet name="previous"><h:outputText value="#{globalResources.scroller_previous}"/></f:facet>
      <f:facet name="next"><h:outputText value="#{globalResources.scroller_next}"/></f:facet>
      <f:facet name="last"><h:outputText value="#{globalResources.scroller_last}"/></f:facet>
    </t:dataScroller>
  </h:panelGroup>

  <script type="text/javascript">
    <h:outputText value="#{BaseGate.initJS}" escape="false"/>
    <h:outputText value="#{BaseGate.startupJS}" escape="false"/>
  </script>
</h:form>
</body>
</html>
</f:view>
