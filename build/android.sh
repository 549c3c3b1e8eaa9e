#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom at generate-sources:
# unpacks the AARs that maven-dependency-plugin copied, makes R with Debian's aapt, writes the
# Robolectric test configuration and the localhost key pair and trust store for HTTPS tests.
# Usage: build/android.sh TARGET_DIR STORE_PASSWORD
set -euo pipefail
target=$1
password=$2
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/https"

# Unpacks each AAR under $1 and its classes.jar (and libs/*.jar) into the class folder $2.
unpack() {
    local aar dir jar
    for aar in $(find "$target/aar/$1" -name '*.aar' 2>/dev/null | sort); do
        dir=$target/aar/unpacked/$(basename "$aar" .aar)-$(echo "$aar" | md5sum | cut -c1-8)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2> /dev/null || true
        done
        echo "$dir"
    done
}

resources=()
packages=be.dorvalix.mira.android.model
for dir in $(unpack main "$target/classes"); do
    [ -d "$dir/res" ] && resources+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages:$package"
done
unpack test "$target/test-classes" > /dev/null

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${resources[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=izit.mira_android
EOF

# The stub server's certificate, and a trust store of the JDK's authorities plus that certificate.
https=$target/https
if [ ! -f "$https/truststore.p12" ]; then
    keytool -genkeypair -keystore "$https/localhost.p12" -storetype PKCS12 -storepass "$password" \
        -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 2> /dev/null
    keytool -exportcert -keystore "$https/localhost.p12" -storepass "$password" -alias localhost \
        -file "$https/localhost.cer" 2> /dev/null
    cacerts=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")/lib/security/cacerts
    keytool -importkeystore -srckeystore "$cacerts" -srcstorepass changeit \
        -destkeystore "$https/truststore.p12" -deststoretype PKCS12 -deststorepass "$password" > /dev/null 2>&1
    keytool -importcert -noprompt -keystore "$https/truststore.p12" -storepass "$password" \
        -alias localhost -file "$https/localhost.cer" 2> /dev/null
fi
