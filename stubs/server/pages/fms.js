/* Script of the WebView pages of the company server's stand-in: a page passes the parameters its
   bridge object hands over; this asks the stand-in for the content it holds for them and shows it. */
function query(params) {
  var q = [];
  for (var k in params) if (params[k] != null) q.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k]));
  return q.join('&');
}
function request(method, url, params, done) {
  var x = new XMLHttpRequest();
  x.open(method, method == 'GET' ? url + '?' + query(params) : url);
  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
  x.onload = function () { done(JSON.parse(x.responseText)); };
  x.send(method == 'GET' ? null : query(params));
}
function show(what, params) {
  request('GET', what + '.shtml', params, function (r) {
    var d = r.data || {title: r.msg};
    document.getElementById('title').textContent = d.title;
    document.getElementById('source').textContent = d.source ? d.source + ' ' + new Date(d.releTime).toLocaleDateString() : '';
    document.getElementById('content').innerHTML = d.content || '';
    if (r.data && window.ready) ready(r.data);
  });
}
document.write('<h3 id="title"></h3><p id="source"></p><div id="content"></div>');
