#!/usr/bin/env bash
# Unpacks the AARs in target/aar and target/aar-test, links all resources with aapt (v1) into R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
jars() { local out=$1 j; shift; for j in "$@"; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out" || [ $? -eq 1 ]; fi; done; }
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    d=$t/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    out=$t/classes; [[ $aar == $t/aar-test/* ]] && out=$t/test-classes
    jars $out "$d/classes.jar" "$d"/libs/*.jar
    [ $out = $t/classes ] || continue
    if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F $t/resources.ap_
