<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html>
<head><title>登录</title></head>
<body><s:property value="#tip"/></body>
</html>
