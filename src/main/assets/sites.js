/* 机票比价: the four sites' addresses and the scripts that the app runs in their views, and the search form that main.htm and main01.htm share. */

var SITES = ['ctrip', 'qunar', 'taobao', 'ly'];
var SITE_NAMES = { ctrip: '携程', qunar: '去哪儿', taobao: '淘宝旅行', ly: '同程' };

/* Each site's public mobile addresses: first page, home, domestic list, booking, detail, login, order centre, international list. */
var URLS = {
	ctrip: {
		first: 'https://m.ctrip.com/html5/flight/',
		main: 'https://m.ctrip.com/html5/',
		gn: 'https://m.ctrip.com/html5/flight/swift/domestic/',
		book: 'https://m.ctrip.com/html5/flight/swift/book',
		show: 'https://m.ctrip.com/html5/flight/swift/detail',
		login: 'https://accounts.ctrip.com/h5Login/',
		order: 'https://m.ctrip.com/webapp/myctrip/orders/allorders',
		gj: 'https://m.ctrip.com/html5/flight/swift/international/'
	},
	qunar: {
		first: 'https://m.flight.qunar.com/',
		main: 'https://touch.qunar.com/',
		gn: 'https://m.flight.qunar.com/ncs/page/flightlist?',
		book: 'https://m.flight.qunar.com/ncs/page/booking',
		show: 'https://m.flight.qunar.com/ncs/page/detail',
		login: 'https://user.qunar.com/mobile/login.jsp',
		order: 'https://touch.qunar.com/h5/order/list',
		gj: 'https://m.flight.qunar.com/ncs/page/interlist?'
	},
	taobao: {
		first: 'https://h5.m.taobao.com/trip/home/index.html',
		main: 'https://h5.m.taobao.com/',
		gn: 'https://h5.m.taobao.com/trip/flight/searchlist/index.html?',
		book: 'https://h5.m.taobao.com/trip/flight/order/',
		show: 'https://h5.m.taobao.com/trip/flight/detail/',
		login: 'https://login.m.taobao.com/login.htm',
		order: 'https://h5.m.taobao.com/trip/my/order/list.html',
		gj: 'https://h5.m.taobao.com/trip/flight-intl/searchlist/index.html?'
	},
	ly: {
		first: 'https://m.ly.com/',
		main: 'https://m.ly.com/',
		gn: 'https://m.ly.com/flight/list?',
		book: 'https://m.ly.com/flight/book',
		show: 'https://m.ly.com/flight/detail',
		login: 'https://passport.ly.com/m/login.html',
		order: 'https://m.ly.com/member/order/flight',
		gj: 'https://m.ly.com/iflight/list?'
	}
};

/* What follows a site's gn or gj address on its flight-list page, from p, the query split on "bb"; the second part adds the return date. */
var TAILS = {
	ctrip: ["p[1] + '/' + p[3] + '/' + p[5]", " + '/' + p[6]"],
	qunar: ["'depCity=' + p[1] + '&arrCity=' + p[3] + '&goDate=' + p[5]", " + '&backDate=' + p[6]"],
	taobao: ["'depCityCode=' + p[1] + '&arrCityCode=' + p[3] + '&depDate=' + p[5]", " + '&retDate=' + p[6]"],
	ly: ["'dep=' + p[1] + '&arr=' + p[3] + '&date=' + p[5]", " + '&backdate=' + p[6]"]
};

/* The scripts that run inside the site views; SITE, BASE and TAIL stand for the site, its list address and its tail. */
var T = {
	search: function SITE_search(q) {
		var p = q.split('bb');
		location.href = BASE + TAIL;
	},
	go2: function SITE_go2(q, f) {
		SITE_search(q);
	},
	page_texts: function page_texts(e) {
		var w = e.ownerDocument.createTreeWalker(e, 4), t, a = [];
		while ((t = w.nextNode())) {
			if (!/^(SCRIPT|STYLE)$/.test(t.parentNode.nodeName)) {
				a.push(t);
			}
		}
		return a;
	},
	/* Rows of the list in document d (the page's own by default): each flight from its own block, the smallest element around its number that holds a ¥ price; the block's first flight number, first two times and lowest price. */
	read_rows: function read_rows(d) {
		d = d || document;
		var re = /\b(?:[A-Z]{2}|[A-Z][0-9]|[0-9][A-Z])[0-9]{3,4}\b/, pre = /[\u00a5\uffe5]\s*([0-9]{1,3}(?:,[0-9]{3})+|[0-9]+)/g;
		var a = page_texts(d.body), rows = [], seen = {}, used = [];
		for (var i = 0; i < a.length; i++) {
			var e = a[i].parentNode, c, m, low = '';
			if (!re.test(a[i].nodeValue)) {
				continue;
			}
			while ((c = page_texts(e).map(function (t) { return t.nodeValue; }).join(' ')).search(pre) < 0 && e != d.body) {
				e = e.parentNode;
			}
			if (used.indexOf(e) >= 0 || !(m = c.match(re)) || seen[m[0]]) {
				continue;
			}
			used.push(e);
			seen[m[0]] = 1;
			var tm = c.match(/\b[0-2][0-9]:[0-5][0-9]\b/g) || [], pr;
			while ((pr = pre.exec(c))) {
				var v = +pr[1].replace(/,/g, '');
				if (low === '' || v < low) {
					low = v;
				}
			}
			if (low !== '') {
				rows.push([m[0], tm[0] || '', tm[1] || '', low].join(','));
			}
		}
		return rows.join(';');
	},
	get_1: function get_1() {
		handler.input_data(read_rows(), 'SITE');
	},
	get_result: function get_result(n) {
		n = n || 0;
		var r = read_rows();
		if (r || n > 4) {
			handler.input_data(r, 'SITE');
		} else {
			setTimeout(function () { get_result(n + 1); }, 2000);
		}
	},
	get_result2: function get_result2() {
		get_result(0);
	},
	do_flash: function do_flash(f, n) {
		if (!/[0-9]/.test(f)) {
			return;
		}
		var a = page_texts(document.body);
		for (var i = 0; i < a.length; i++) {
			if (a[i].nodeValue.indexOf(f) >= 0) {
				a[i].parentNode.scrollIntoView();
				a[i].parentNode.style.background = 'yellow';
				return;
			}
		}
		n = n || 0;
		if (n < 5) {
			setTimeout(function () { do_flash(f, n + 1); }, 1500);
		}
	},
	hide_bars: function hide_bars() {
		var a = document.body.getElementsByTagName('*');
		for (var i = 0; i < a.length; i++) {
			var e = a[i], s = getComputedStyle(e).position, r = e.getBoundingClientRect();
			var bar = (s == 'fixed' || s == 'sticky') && r.top < 5 && r.height < 90;
			var banner = s == 'fixed' && r.height < innerHeight / 3 && /\u4e0b\u8f7d|app|\u5ba2\u6237\u7aef/i.test(e.innerText || '');
			if (e.tagName == 'HEADER' || bar || banner) {
				e.style.display = 'none';
			}
		}
	},
	order_ctrip: function order_ctrip() {
		hide_bars();
		setTimeout(hide_bars, 1500);
	},
	order_qunar: function order_qunar() {
		order_ctrip();
	},
	order_taobao: function order_taobao() {
		order_ctrip();
	},
	order_ly: function order_ly() {
		order_ctrip();
	},
	get_rili: function get_rili(a, b) {
		var out = [], done = 0;
		for (var i = 0; i < 7; i++) {
			rili_day(a, b, day(i + 1), i, out, function () {
				if (++done == 7) {
					handler.put_rili(out.join(';'));
				}
			});
		}
	},
	rili_day: function rili_day(a, b, s, i, out, fin) {
		var p = ['', a, '', b, '', s], x = new XMLHttpRequest();
		x.onloadend = function () {
			var r = read_rows(new DOMParser().parseFromString(x.responseText || '', 'text/html')).split(';'), low = '';
			for (var j = 0; j < r.length; j++) {
				var v = +r[j].split(',')[3];
				if (r[j] && (low === '' || v < low)) {
					low = v;
				}
			}
			out[i] = s + ',' + low;
			fin();
		};
		x.open('GET', BASE + TAIL);
		x.send();
	},
	day: function day(n) {
		var t = new Date(Date.now() + n * 86400000);
		return t.getFullYear() + '-' + ('0' + (t.getMonth() + 1)).slice(-2) + '-' + ('0' + t.getDate()).slice(-2);
	}
};

/* One script for the app: the named templates on one line, with SITE, BASE and TAIL put in. */
function js(names, site, base, tail) {
	return names.map(function (n) { return String(T[n]); }).join(';')
		.replace(/SITE/g, site).replace(/BASE/g, "'" + base + "'").replace(/TAIL/g, tail)
		.replace(/\s*\n\s*/g, ' ');
}

function site_jss(names, kind) {
	return SITES.map(function (s) {
		return js(names, s, URLS[s][kind == 'gn' ? 'gn' : 'gj'], TAILS[s][0] + (kind == 'wf' ? TAILS[s][1] : ''));
	});
}

/* Hands the app its addresses and scripts in set_urls' and set_jss' order, then has it open the sites' first pages. */
function send_config() {
	var urls = [];
	['first', 'main', 'gn', 'book', 'show', 'login', 'order', 'gj'].forEach(function (k) {
		SITES.forEach(function (s) { urls.push(URLS[s][k]); });
	});
	var reader = ['page_texts', 'read_rows', 'get_1', 'get_result', 'get_result2'], jss = [];
	['gn', 'gj', 'wf'].forEach(function (kind) {
		jss = jss.concat(site_jss(['search', 'go2'], kind), site_jss(reader, kind), site_jss(['page_texts', 'do_flash'], kind));
		if (kind == 'gn') {
			jss.push(js(['hide_bars', 'order_ctrip', 'order_qunar', 'order_taobao', 'order_ly'], '', '', ''));
			jss.push(js(['page_texts', 'read_rows', 'get_rili', 'rili_day', 'day'], 'ly', URLS.ly.gn, TAILS.ly[0]));
		}
	});
	handler.set_urls(urls.join('BJP'));
	handler.set_jss(jss.join('bjp'));
	handler.open_first(URLS.ctrip.first, URLS.qunar.first, URLS.taobao.first, URLS.ly.first);
}

/* The search form. */
var CITIES = [['SHA', '上海'], ['BJS', '北京'], ['CAN', '广州'], ['SZX', '深圳'], ['CTU', '成都'], ['HGH', '杭州'], ['XMN', '厦门'], ['KMG', '昆明'], ['XIY', '西安'], ['CKG', '重庆']];
var CITIES_GJ = [['HKG', '香港'], ['TPE', '台北'], ['SEL', '首尔'], ['TYO', '东京'], ['BKK', '曼谷'], ['SIN', '新加坡'], ['LON', '伦敦'], ['NYC', '纽约']];

function $(id) {
	return document.getElementById(id);
}

/* yyyy-mm-dd, n days from today: the same code that the fare calendar's script carries. */
var day = T.day;

function init_form(froms, tos) {
	[['from', froms], ['to', tos]].forEach(function (f) {
		f[1].forEach(function (c) { $(f[0]).add(new Option(c[1], c[0])); });
	});
	$('to').selectedIndex = froms == tos ? 1 : 0;
	$('date').value = day(1);
}

/* "bb" + from code + "bb" + from name + "bb" + to code + "bb" + to name + "bb" + date, or null when from and to are one city or the date is empty. */
function make_query() {
	var f = $('from').options[$('from').selectedIndex], t = $('to').options[$('to').selectedIndex];
	if (f.value == t.value) {
		alert('出发城市和到达城市不能相同！');
		return null;
	}
	if (!$('date').value) {
		alert('请选择出发日期！');
		return null;
	}
	return 'bb' + f.value + 'bb' + f.text + 'bb' + t.value + 'bb' + t.text + 'bb' + $('date').value;
}

function show_query(q) {
	var p = q.split('bb');
	if (p.length > 5) {
		$('from').value = p[1];
		$('to').value = p[3];
		$('date').value = p[5];
	}
	return p;
}

function go_search(q, kind) {
	sessionStorage.setItem('kind', kind);
	location.href = 'search.html#' + q;
}
