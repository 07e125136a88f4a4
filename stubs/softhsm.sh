#!/usr/bin/env bash
# Stand-in for the smart card: a SoftHSM2 token (stubs/work/token, PIN 123456) holding one RSA-2048 key
# and its test certificate (issued by the test CA stubs/work/ca.pem), same CKA_ID and label. Idempotent.
set -eu
W="$(cd "$(dirname "$0")" && pwd)/work"; LIB=/usr/lib/softhsm/libsofthsm2.so
export SOFTHSM2_CONF="$W/softhsm2.conf"
[ -f "$W/token.ready" ] && exit 0
mkdir -p "$W"; rm -rf "$W/token"; mkdir -p "$W/token"; cd "$W"
printf 'directories.tokendir = %s/token\nobjectstore.backend = file\nlog.level = ERROR\n' "$W" > softhsm2.conf
cat > ext.cnf <<'X'
[ee]
basicConstraints = critical,CA:FALSE
keyUsage = critical,digitalSignature,nonRepudiation
subjectKeyIdentifier = hash
authorityKeyIdentifier = keyid:always
1.3.6.1.5.5.7.1.3 = ASN1:SEQUENCE:qcs
[qcs]
s1 = SEQUENCE:qcc
[qcc]
id = OID:0.4.0.1862.1.1
X
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 -subj "/C=TR/O=Test/CN=Test Kok CA" -addext "keyUsage=critical,keyCertSign,cRLSign" 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout key.pem -out ee.csr -subj "/C=TR/serialNumber=1234567890/CN=Test Mali Muhur" 2>/dev/null
openssl x509 -req -in ee.csr -CA ca.pem -CAkey ca.key -CAcreateserial -days 730 -sha256 -extfile ext.cnf -extensions ee -out cert.pem 2>/dev/null
openssl x509 -in cert.pem -outform DER -out cert.der
openssl pkcs8 -topk8 -nocrypt -in key.pem -out key8.pem
softhsm2-util --init-token --free --label "Test Token" --so-pin 12345678 --pin 123456 >/dev/null
softhsm2-util --import key8.pem --token "Test Token" --label "Test Mali Muhur" --id 01 --pin 123456 >/dev/null
pkcs11-tool --module "$LIB" --token-label "Test Token" --login --pin 123456 --write-object cert.der --type cert --id 01 --label "Test Mali Muhur" >/dev/null
rm -f ee.csr key8.pem
touch token.ready
echo "token ready: SOFTHSM2_CONF=$SOFTHSM2_CONF PIN 123456"
