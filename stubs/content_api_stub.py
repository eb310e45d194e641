#!/usr/bin/env python3
"""Stand-in for the EvteRa content API that EvteRaApiService.BASE_URL names.

A small local replacement for the real server: it answers get_exams.php,
get_questions.php and get_app_config.php from content.json (its own data, unlike
the app's bundled fallbacks) in the ApiResponse{success, data, message} JSON shape
of the app's model classes. Loopback only.

Start:  python3 stubs/content_api_stub.py [port]      (default port 8089)
Use:    -Devtera.api.baseUrl=http://127.0.0.1:8089
"""
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "content.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def version_tuple(text):
    return tuple(int(part) if part.isdigit() else 0 for part in text.split("."))


def get_exams(query):
    details = query.get("details", "1") == "1"
    exams = [exam if details else dict(exam, categories=[]) for exam in DATA["exams"]]
    return 200, {"count": len(exams), "exams": exams}, "Exams loaded"


def get_questions(query):
    try:
        page = max(int(query.get("page", "1")), 1)
        limit = min(max(int(query.get("limit", "20")), 1), 100)
        topic_id = int(query["topic_id"]) if query.get("topic_id") else None
    except ValueError:
        return 400, None, "page, limit and topic_id must be integers"
    if query.get("mode", "practice") not in ("practice", "mock"):
        return 400, None, "mode must be practice or mock"
    code = query.get("exam_code", "").upper()
    exam = next((e for e in DATA["exams"] if e["code"].upper() == code), None)
    difficulty = query.get("difficulty", "").upper()
    matches = [
        q for q in DATA["questions"]
        if exam is not None and q["exam_id"] == exam["id"]
        and (topic_id is None or q["topic_id"] == topic_id)
        and (not difficulty or q["difficulty"].upper() == difficulty)
    ]
    total_pages = math.ceil(len(matches) / limit)
    pagination = {
        "current_page": page,
        "per_page": limit,
        "total_records": len(matches),
        "total_pages": total_pages,
        "has_next": page < total_pages,
        "has_prev": page > 1,
    }
    questions = matches[(page - 1) * limit:page * limit]
    data = {"exam_id": exam["id"] if exam else 0, "pagination": pagination, "questions": questions}
    return 200, data, "%d question(s)" % len(questions)


def get_app_config(query):
    app = dict(DATA["app"])
    version = query.get("version", "")
    app["update_required"] = bool(version) and version_tuple(version) < version_tuple(app["min_version"])
    return 200, {"app": app, "announcement": DATA["announcement"], "billing": DATA["billing"]}, "Config loaded"


ROUTES = {
    "/get_exams.php": get_exams,
    "/get_questions.php": get_questions,
    "/get_app_config.php": get_app_config,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        route = ROUTES.get(url.path)
        if route is None:
            status, data, message = 404, None, "Unknown endpoint " + url.path
        else:
            status, data, message = route({k: v[0] for k, v in parse_qs(url.query).items()})
        body = {"success": status == 200, "data": data, "message": message}
        if status != 200:
            body["code"] = status
        payload = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("EvteRa content API stub on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
