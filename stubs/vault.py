"""Stand-in for a Vault server: serves VaultClient's calls from memory.
python3 stubs/vault.py PORT ROOT_TOKEN binds 127.0.0.1 (port 0: a free one) and prints the port."""
import json
import secrets
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

tokens, roles, namespaces, locks = {}, {}, {}, {}
policies = {"root": "", "default": ""}


class VaultError(Exception):
    pass


def new_id():
    return secrets.token_hex(12)


def seconds(period):
    return int(str(period).rstrip("s"))


def live(token_id):
    token = tokens.get(token_id)
    if token and (token["expires"] is None or token["expires"] > time.time()):
        return token


def restart(token, ttl):
    token["expires"] = time.time() + ttl if ttl else None
    return token


def make_token(token_id, token_policies, parent, ttl, renewable, body):
    token = dict(id=token_id or new_id(), accessor=new_id(), policies=token_policies, parent=parent, period=ttl,
                 renewable=renewable, meta=body.get("meta"), display_name=body.get("display_name", "token"),
                 num_uses=body.get("num_uses", 0))
    tokens[token["id"]] = token
    return restart(token, ttl)


def lookup(token):
    fields = ("id", "accessor", "policies", "meta", "display_name", "num_uses", "renewable")
    ttl = round(token["expires"] - time.time()) if token["expires"] else 0
    return dict({key: token[key] for key in fields}, orphan=token["parent"] is None, ttl=ttl)


def auth(token):
    data = lookup(token)
    return {"auth": dict(data, client_token=data["id"], metadata=data["meta"], lease_duration=data["ttl"])}


def find(body, caller):
    """The token that the body names by token or accessor, else the caller's own."""
    if "token" in body:
        token = live(body["token"])
    elif "accessor" in body:
        token = next((t for t in tokens.values() if t["accessor"] == body["accessor"] and live(t["id"])), None)
    else:
        token = caller
    if not token:
        raise VaultError(400, "invalid token")
    return token


def read_role(name):
    if name not in roles:
        raise VaultError(404, f"unknown role {name}")
    role = dict({"allowed_policies": [], "orphan": False, "renewable": True, "token_period": 0}, **roles[name])
    return dict(role, name=name, token_period=seconds(role["token_period"]))


def create(body, caller, role_name):
    role = read_role(role_name) if role_name else {}
    token_policies = body.get("policies") or role.get("allowed_policies") or caller["policies"]
    parent = None if body.get("no_parent") or role.get("orphan") else caller["id"]
    ttl = seconds(body.get("ttl") or role.get("token_period") or "2764800s")
    renewable = body.get("renewable", role.get("renewable", True))
    return auth(make_token(body.get("id"), sorted({*token_policies, "default"}), parent, ttl, renewable, body))


def revoke(token, orphan_children):
    del tokens[token["id"]]
    for child in [t for t in tokens.values() if t["parent"] == token["id"]]:
        if orphan_children:
            child["parent"] = None
        else:
            revoke(child, False)


def namespace(name):
    if name not in namespaces:
        raise VaultError(404, f"no namespace {name}")
    return namespaces[name]


def serve(method, path, body, caller):
    parts = path.split("/")
    name = "/".join(parts[3 if path.startswith("auth") else 2:])
    if path == "auth/token/accessors":
        return {"data": {"keys": [t["accessor"] for t in tokens.values() if live(t["id"])]}}
    if path.startswith("auth/token/create"):
        return create(body, caller, name)
    if path.startswith("auth/token/lookup"):
        return {"data": lookup(find(body, caller))}
    if path.startswith("auth/token/renew"):
        token = find(body, caller)
        if not token["renewable"]:
            raise VaultError(400, "token is not renewable")
        return auth(restart(token, seconds(body.get("increment") or token["period"])))
    if path.startswith("auth/token/revoke"):
        return revoke(find(body, caller), path.endswith("orphan"))
    if path == "auth/token/tidy":
        expired = [token_id for token_id in tokens if not live(token_id)]
        for token_id in expired:
            del tokens[token_id]
        return {"warnings": [f"tidied {len(expired)} expired tokens"]}
    if parts[:3] == ["auth", "token", "roles"]:
        if method == "LIST":
            return {"data": {"keys": list(roles)}}
        if method == "POST":
            return roles.setdefault(name, {}).update(body)
        if method == "DELETE":
            roles.pop(name, None)
            return None
        return {"data": read_role(name)}
    if parts[:3] == ["sys", "namespaces", "api-lock"]:
        name = "/".join(parts[4:])
        if parts[3] == "lock":
            locks[name] = new_id()
            return {"data": {"unlock_key": locks[name]}}
        if body.get("unlock_key") != locks.get(name):
            raise VaultError(400, "incorrect unlock key")
        del locks[name]
        return None
    if parts[:2] == ["sys", "namespaces"]:
        if method == "LIST":
            return {"data": {"keys": [n["path"] for n in namespaces.values()],
                             "key_info": {n["path"]: n for n in namespaces.values()}}}
        if method == "POST":
            namespaces[name] = {"id": new_id(), "path": name + "/", "custom_metadata": body.get("custom_metadata") or {}}
        elif method == "PATCH":
            merged = dict(namespace(name)["custom_metadata"], **body["custom_metadata"])
            namespaces[name]["custom_metadata"] = {key: value for key, value in merged.items() if value is not None}
        elif method == "DELETE":
            namespace(name)
            del namespaces[name]
            return None
        return {"data": namespace(name)}
    if parts[:2] == ["sys", "policy"]:
        if not name:
            return {"data": {"keys": list(policies), "policies": list(policies)}}
        if method == "PUT":
            return policies.update({name: body["policy"]})
        if method == "DELETE":
            if name in ("root", "default"):
                raise VaultError(400, f"cannot delete {name} policy")
            policies.pop(name, None)
            return None
        if name not in policies:
            raise VaultError(404, f"no policy {name}")
        return {"data": {"name": name, "rules": policies[name]}}
    raise VaultError(404, f"unsupported path {path}")


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
        try:
            caller = live(self.headers.get("X-Vault-Token"))
            if not caller:
                raise VaultError(403, "permission denied")
            reply = serve(self.command, self.path.removeprefix("/v1/"), body, caller)
            status = 200 if reply else 204
        except VaultError as error:
            status, reply = error.args[0], {"errors": [error.args[1]]}
        data = json.dumps(reply).encode() if reply else b""
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = do_LIST = answer

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    make_token(sys.argv[2], ["root"], None, 0, False, {})
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
