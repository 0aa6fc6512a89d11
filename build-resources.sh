#!/bin/bash
# Packages src/main/res and the fonts and images of npm packages that R names into
# target/resources.ap_, with the ids that R.java holds.
# Arguments: the android-all jar and the androidx.test:monitor aar.
set -e
R=src/main/java/com/lanrovo/mobile/R.java
rm -rf target/res target/npm target/monitor
mkdir -p target/npm target/monitor
unzip -q -o "$2" classes.jar -d target/monitor
cp -r src/main/res/. target/res/
awk 'BEGIN { print "<resources>" }
  /static final class/ { type = $5 }
  / static int / { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, $6 }
  END { print "</resources>" }' $R > target/res/values/public.xml
for package in @expo/vector-icons@15.1.1 @expo-google-fonts/inter@0.4.3 \
    @expo-google-fonts/material-symbols@0.4.56 expo-router@58.0.34; do
  name=${package%@*}
  mkdir -p target/npm/$name
  tar -xzf target/npm/$(npm pack --silent --pack-destination target/npm $package) -C target/npm/$name --strip-components=1
  (cd target/npm/$name && find . -name '*.ttf' -o -name '*.png' -o -name '*.xml') | while read -r file; do
    id=$(echo "node_modules/$name/${file#./}" | sed 's/\.[^./]*$//' | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
    case $file in *.ttf) type=raw ;; *) type=drawable ;; esac
    if grep -q " int $id = " $R; then cp "target/npm/$name/$file" "target/res/$type/$id.${file##*.}"; fi
  done
done
aapt package -f -M src/main/AndroidManifest.xml -S target/res -I "$1" -F target/resources.ap_
