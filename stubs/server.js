// Stand-in for the app's server (module server and central server) — not the real service.
// Usage: node stubs/server.js [port] [data.json]
//   port defaults to 8080 (0 picks a free port), the data file to data.json beside this script.
//   Prints one line "listening <port>" once it accepts connections.
// Every answer is computed from the request, the data file and the in-memory state below
// (AddCount counts, push queues, posted logs); nothing is written to disk.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const url = require('url');
const querystring = require('querystring');

const port = process.argv[2] !== undefined ? parseInt(process.argv[2], 10) : 8080;
const dataFile = process.argv[3] || path.join(__dirname, 'data.json');
const data = JSON.parse(fs.readFileSync(dataFile, 'utf8'));
const imgDir = path.join(__dirname, 'img');

// ---- in-memory state ----
const counts = {};  // msgid -> number of AddCount calls
const logs = [];    // {kind: "system"|"user", cmdId, user, content}
const queues = {};  // LoginMsisdn -> {pushes: [...], cmds: [...]}, each item handed out once

function enqueue(user, q) {
	const dst = queues[user] || (queues[user] = { pushes: [], cmds: [] });
	dst.pushes.push(...(q.pushes || []));
	dst.cmds.push(...(q.cmds || []));
	return dst;
}
Object.keys(data.queue || {}).forEach(user => enqueue(user, data.queue[user]));

// ---- helpers ----
const has = (obj, key) => obj != null && Object.prototype.hasOwnProperty.call(obj, key);
// "/img/x.png" -> "http://<host>/img/x.png"; absolute URLs stay as they are
const abs = (host, u) => (typeof u === 'string' && u.startsWith('/') ? 'http://' + host + u : u);
const esc = s => String(s).replace(/[&<>"']/g, ch => ({ '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&apos;' })[ch]);
const attrs = obj => Object.keys(obj).map(k => ` ${k}="${esc(obj[k])}"`).join('');
const tags = obj => Object.keys(obj).map(k => `<${k}>${esc(obj[k])}</${k}>`).join('');

function send(res, status, type, body) {
	res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
	res.end(body);
}
const json = (res, obj) => send(res, 200, 'application/json; charset=utf-8', JSON.stringify(obj));
const ok = (extra) => Object.assign({ result: true, notice: '' }, extra);
const fail = (notice) => ({ result: false, notice: notice });
function xml(res, result, notice, inner) {
	send(res, 200, 'text/xml; charset=utf-8', '<?xml version="1.0" encoding="utf-8"?><Response>'
		+ `<Result>${result}</Result><Notice>${esc(notice)}</Notice>${inner || ''}</Response>`);
}

const categories = moduleType => (data.modules || {})[moduleType] || [];
function findSet(msgid) {
	for (const mt of Object.keys(data.modules || {})) {
		for (const cat of data.modules[mt]) {
			const set = (cat.sets || []).find(s => String(s.msgid) === String(msgid));
			if (set) return set;
		}
	}
	return null;
}
const favorites = set => (set.favoritecount || 0) + (counts[set.msgid] || 0);
const listItem = (set, host) => ({
	msgid: set.msgid, title: set.title, imgurl: abs(host, set.imgurl), favoritecount: favorites(set),
	addtime: set.addtime, imgwidth: set.imgwidth, imgheight: set.imgheight
});

// ---- routes (lower-case paths); c = {req, res, host, query, body} ----
const routes = {
	// JSON calls of the module server
	'/pica/getcategory': c => json(c.res, ok({
		info: categories(c.query.ModuleType).map(k => ({ categoryid: k.categoryid, categoryname: k.categoryname }))
	})),
	'/pica/getlist': c => {
		const cat = categories(c.query.ModuleType).find(k => String(k.categoryid) === String(c.body.categoryid));
		if (!cat) return json(c.res, fail('unknown categoryid'));
		const size = Math.max(1, parseInt(c.body.size, 10) || 10);
		const page = Math.max(1, parseInt(c.body.pageindex, 10) || 1);
		const sets = cat.sets || [], start = (page - 1) * size;
		json(c.res, ok({ hasmore: start + size < sets.length, info: sets.slice(start, start + size).map(s => listItem(s, c.host)) }));
	},
	'/pica/getdetaillist': c => {
		const set = findSet(c.body.msgid);
		if (!set) return json(c.res, fail('unknown msgid'));
		json(c.res, ok({
			title: set.title, shareurl: abs(c.host, set.shareurl), actionurl: abs(c.host, set.actionurl), actiontxt: set.actiontxt,
			details: (set.details || []).map(d => ({ detailid: d.detailid, imgurl: abs(c.host, d.imgurl), description: d.description }))
		}));
	},
	'/pica/addcount': c => {
		const set = findSet(c.body.msgid);
		if (!set) return json(c.res, fail('unknown msgid'));
		counts[set.msgid] = (counts[set.msgid] || 0) + 1;
		json(c.res, ok({ count: favorites(set) }));
	},
	'/shelld/getshellad': c => json(c.res, ok({
		info: ((data.ads || {})[c.body.type] || []).map(a => ({
			title: a.title, fileurl: abs(c.host, a.fileurl), actionurl: abs(c.host, a.actionurl), location: a.location
		}))
	})),

	// XML calls of the module server
	'/pushb/searchnmspushs': c => {
		const q = queues[c.body.LoginMsisdn || ''] || { pushes: [], cmds: [] };
		const pushes = q.pushes.splice(0), cmds = q.cmds.splice(0);  // handed out once
		const ids = String(c.body.ReportMsgId || '').split(',').map(s => s.trim()).filter(id => has(data.reports, id));
		xml(c.res, true, '',
			pushes.map(p => `<NMSPush${attrs({ From: p.From || '', Content: p.Content || '', MsgTypeID: p.MsgTypeID || 0, Version: p.Version || 0 })}/>`).join('')
			+ cmds.map(m => `<Cmd${attrs({ Id: m.Id || '' })}>${esc(m.Cmd || '')}</Cmd>`).join('')
			+ ids.map(id => `<Report${attrs({ MsgId: id, Status: data.reports[id] })}/>`).join(''));
	},
	'/pushb/getmsgtypeinfo': c => {
		const t = (data.msgtypes || {})[c.body.MsgTypeID];
		if (!t) return xml(c.res, false, 'unknown MsgTypeID');
		xml(c.res, true, '', tags({ ECID: t.ECID, IconKey: t.IconKey, Name: t.Name, Version: t.Version, Order: t.Order }));
	},
	'/pushb/submituserlog': c => {
		logs.push({ kind: 'user', cmdId: '', user: c.body.LoginMsisdn || '', content: c.body.LogContent || '' });
		xml(c.res, true, '');
	},

	// XML calls of the central server
	'/frameworka/getecmobileclientparams': c => xml(c.res, true, '', tags(Object.assign(
		{ CentralServer: 'http://' + c.host, HttpMainServer: 'http://' + c.host }, data.clientparams))),
	'/frameworka/checkclientversion': c => {
		const v = data.version || {}, newest = parseInt(v.newest, 10) || 0;
		xml(c.res, true, '', tags({
			Update: newest > (parseInt(c.body.Version, 10) || 0), Version: newest,
			DownloadUrl: abs(c.host, v.downloadUrl || ''), Description: v.description || ''
		}));
	},
	'/frameworka/submitsystemlog': c => {
		logs.push({ kind: 'system', cmdId: c.body.CmdId || '', user: c.body.LoginMsisdn || '', content: c.body.LogContent || '' });
		xml(c.res, true, '');
	},

	// stub-only helpers for tests and the example
	'/stub/queue': c => {
		const q = enqueue(c.body.user || '', c.body);
		json(c.res, ok({ pushes: q.pushes.length, cmds: q.cmds.length }));
	},
	'/stub/logs': c => json(c.res, logs),
	'/stub/counts': c => json(c.res, counts)
};

function parseBody(route, text) {
	if (route.startsWith('/pica/') || route.startsWith('/stub/')) return text.trim() ? JSON.parse(text) : {};
	return querystring.parse(text);
}

const server = http.createServer((req, res) => {
	const u = url.parse(req.url, true);
	const pathname = u.pathname.replace(/\/{2,}/g, '/');
	const img = /^\/img\/([\w-]+\.png)$/i.exec(pathname);
	if (img && (req.method === 'GET' || req.method === 'HEAD')) {
		return fs.readFile(path.join(imgDir, img[1]), (err, buf) => {
			if (err) return send(res, 404, 'text/plain; charset=utf-8', 'not found');
			res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': buf.length });
			res.end(req.method === 'HEAD' ? undefined : buf);
		});
	}
	const route = pathname.replace(/\/$/, '').toLowerCase();
	const handler = has(routes, route) ? routes[route] : null;
	if (!handler) return send(res, 404, 'text/plain; charset=utf-8', 'not found');
	const chunks = [];
	req.on('data', d => chunks.push(d));
	req.on('end', () => {
		const host = req.headers.host || 'localhost:' + server.address().port;
		try {
			handler({ req, res, host, query: u.query, body: parseBody(route, Buffer.concat(chunks).toString('utf8')) || {} });
		} catch (e) {
			send(res, 400, 'application/json; charset=utf-8', JSON.stringify(fail('bad request: ' + e.message)));
		}
	});
});

server.listen(port, () => console.log('listening ' + server.address().port));
