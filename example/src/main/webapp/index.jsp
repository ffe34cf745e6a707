<% response.sendRedirect(request.getContextPath() + "/pages/employeeList.jsf"); %>
