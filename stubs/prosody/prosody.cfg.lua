-- Chat server for local runs and tests (start.sh copies this file into its work directory and puts
-- that directory in place of @DIR@). Plain connections on loopback only; no certificate, so no TLS.

run_as_root = true
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log"; error = "@DIR@/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }

modules_enabled = {
	"roster";
	"saslauth";
	"disco";
	"vcard";
	"ping";
	"register";
}
modules_disabled = { "s2s" }

authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
-- lets the shop server stand-in create the chat account of a newly registered shop user
allow_registration = true

VirtualHost "localhost"
