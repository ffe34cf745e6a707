var root = "${contextPath}/images";
var same = "${contextPath}";
