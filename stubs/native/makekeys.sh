#!/bin/sh
# Stand-in keys for the stand-in native library libhello-jni (model.NativeClass) and the stand-in
# backend (stubs/server): both read the Java properties file named by the system property
# "stub.keys". This script writes that file once, with fresh keys, when it is missing:
#   rsaPrivatekey  RSA private key, Base64 of the PKCS#8 DER, one line
#   rsaPublickey   its public key, Base64 of the X.509 SubjectPublicKeyInfo DER, one line
#   signkey        the request-signing key, random hex
# Usage: sh makekeys.sh <file>
set -eu

out=${1:?usage: makekeys.sh <file>}
[ -f "$out" ] && exit 0

mkdir -p "$(dirname "$out")"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT

openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:1024 -out "$tmp/key.pem" 2>/dev/null
openssl pkcs8 -topk8 -nocrypt -in "$tmp/key.pem" -outform DER -out "$tmp/private.der"
openssl pkey -in "$tmp/key.pem" -pubout -outform DER -out "$tmp/public.der"

{
	echo "# Stand-in keys, made by stubs/native/makekeys.sh"
	echo "rsaPrivatekey=$(openssl base64 -A -in "$tmp/private.der")"
	echo "rsaPublickey=$(openssl base64 -A -in "$tmp/public.der")"
	echo "signkey=$(openssl rand -hex 16)"
} > "$tmp/keys.properties"
mv "$tmp/keys.properties" "$out"
