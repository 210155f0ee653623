#!/usr/bin/env bash
# Packages src/main/res with Debian's aapt: writes net.zalnemex.iemssupport.R and com.sam.R into
# target/generated-sources/aapt and the packaged resources that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aapt
rm -rf "$out" target/generated-sources/aapt
mkdir -p "$out" target/generated-sources/aapt
cp -r src/main/res "$out/res"
java build/PublicXml.java "$out/res" src/main/java/net/zalnemex/bulb/R.java \
    src/main/java/net/zalnemex/iemsbase/R.java src/main/java/com/example/uploaderrorinfofile/R.java
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages com.sam \
    -M src/main/AndroidManifest.xml -S "$out/res" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/aapt -F "$out/resources.ap_"
