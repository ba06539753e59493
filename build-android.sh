#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, makes R with one aapt run, and makes the stand-in server's certificate and hosts file.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=()
packages=com.teldenia.admodule
for aar in $T/aars-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  out=$T/classes
  [ -f $T/aars/$name.aar ] || out=$T/test-classes
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 does not read aapt 2's <id name="x"/> shorthand
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r \
  --custom-package com.syvotor.photolab.artfilters --extra-packages "$packages" -F $T/artfilters.ap_

# The hosts the app names, pointed at the stand-in server on this machine (stubs/server)
HOSTS="ads.sample-host.example catalogue.sample-host.example filters.sample-host.example photomania.net api.flickr.com"
for n in 1 2 3 4 5 6 7 8 9; do HOSTS="$HOSTS farm$n.staticflickr.com"; done
echo "127.0.0.1 localhost $HOSTS" > $T/hosts
if [ ! -f $T/standin.p12 ]; then
  san=$(for h in $HOSTS localhost; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san%,}" -keystore $T/standin.p12 -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -alias standin -keystore $T/standin.p12 -storepass standin -file $T/standin.cer
  keytool -importcert -noprompt -alias standin-trusted -file $T/standin.cer -keystore $T/standin.p12 \
    -storetype PKCS12 -storepass standin
fi
